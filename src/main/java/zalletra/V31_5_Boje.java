package zalletra;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Vec3;

public class V31_5_Boje {

    public static void main(String[] args) {

        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0); // za fulscreen promenite u 1
        RGL.init();

        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        // Podaci trougla - sad je svaka linija jedno teme.
        // Svako teme ima poziciju sa njegove tri komponente i boju sa RGB od po 3 komponente
        Vec3 vertexBufferData[] = {
                // X     Y       Z
                new Vec3(-1.0f, -1.0f, 0.0f), RGL.RED,
                new Vec3(+1.0f, -1.0f, 0.0f), RGL.GREEN,
                new Vec3( 0.0f,  1.0f, 0.0f), RGL.BLUE
        };

        // Kreiramo VBO
        int vertexBuffer = GL15.glGenBuffers();

        // Aktiviramo ga i snimamo sam buffer, tretiramo ga kao staticki podatak (STATIC_DRAW)
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);
        // Each vertex is two Vec3 entries, position then color, so the buffer is 6 floats per
        // vertex: 3 vertices give 18 floats, 72 bytes.
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, RGL.bufferFromArray(vertexBufferData), GL15.GL_STATIC_DRAW);

        // Ucitavamo program OpenGL shadera
        int myShader = RGL.loadShader("shaders/color1-vert.glsl", "shaders/color1-frag.glsl");
        // Aktiviramo ga u OpenGL-u
        GL20.glUseProgram(myShader);

        // Pristupamo ulazima u shader po imenima
        int attr_position = GL20.glGetAttribLocation(myShader, "in_Position");
        // A name absent or unused in the shader yields -1, which the enable and pointer calls
        // below would then receive.
        int attr_color = GL20.glGetAttribLocation(myShader, "in_Color");

        // Ponovo inicijalizujemo boju brisanja bafera na plavu
        // Da smo je prethodno definisali, mogli bi ovu komandu da preskocimo
        GL11.glClearColor(0.0f, 0.0f, 1.0f, 1.0f);

        // Glavna petlja programa
        while (RGL.isRunning()) {
            RGL.handleEvents();

            RGL.beginFrame();

            // Brisanje ekrana
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

            // Ponovo zakacimo VBO
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);


            // Uzmemo pointer na atribut
            // attr_position je id atributa, na 3 elementa, u GL_FLOATovima, nema normalizacije(false),
            // 6 * sizeof(GL_FLOAT) je sto bi bio korak kroz memoriju kroz koji treba da bude pomeraj posle svakog citanja ovog atributa
            // nas prvi atribut je na pocetku bafera, i sabio 0
            GL20.glEnableVertexAttribArray(attr_position);
            // The stride is 24 bytes, one whole vertex, because position and color alternate;
            // changing the layout of the array above requires changing this stride and both
            // offsets.
            GL20.glVertexAttribPointer(attr_position, 3, GL11.GL_FLOAT, false, 6 * Float.BYTES, 0);

            // Isto ovo, ali za boju
            // nas prvi atribut boje je 3 GL_FLOAT od pocetka liste
            GL20.glEnableVertexAttribArray(attr_color);
            // Color starts 12 bytes into each vertex, right after the three position floats;
            // vertex 1's color is read at 24 + 12 = 36 bytes.
            GL20.glVertexAttribPointer(attr_color, 3, GL11.GL_FLOAT, false, 6 * Float.BYTES, 3 * Float.BYTES);

            // Crtamo
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);

            // Nakon crtanja, ukljucene vrednosti biramo da iskljucimo
            GL20.glDisableVertexAttribArray(attr_position);
            // Both attributes are re-enabled next frame, so disabling them here keeps state from
            // leaking into other draws.
            GL20.glDisableVertexAttribArray(attr_color);

            RGL.endFrame();
        }

        RGL.deinit();
    }
}
