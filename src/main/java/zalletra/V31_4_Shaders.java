package zalletra;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;

public class V31_4_Shaders {

    public static void main(String[] args) {

        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0); // za fulscreen promenite u 1
        RGL.init();

        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        // Podaci trougla
        float vertexBufferData[] = {
                -1.0f, -1.0f, 0.0f,
                1.0f, -1.0f, 0.0f,
                0.0f, 1.0f, 0.0f
        };

        // Kreiramo VBO
        int vertexBuffer = GL15.glGenBuffers();

        // Aktiviramo ga i snimamo sam buffer, tretiramo ga kao staticki podatak (STATIC_DRAW)
        GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);
        // The buffer holds 9 floats, three per vertex; the pointer below reads 3 floats per vertex
        // with no stride, so this array must stay tightly packed positions only.
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, RGL.bufferFromArray(vertexBufferData), GL15.GL_STATIC_DRAW);

        // Ucitavamo program OpenGL shadera
        int myShader = RGL.loadShader("shaders/simple-vert.glsl", "shaders/simple-frag.glsl");
        // Aktiviramo ga u OpenGL-u
        GL20.glUseProgram(myShader);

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
            // 0 je id atributa, na 3 elementa, u GL_FLOATovima, nema normalizacije(false), nemamo korake(0)
            // i ne pomeramo se kroz memoriju (0)


            // 0 je id atributa, omogucujemo ga
            GL20.glEnableVertexAttribArray(0);
            // Attribute 0 is assumed to be the shader's position input; the pointer refers to
            // whatever buffer is bound to GL_ARRAY_BUFFER at this moment, so the bind above must
            // come first.
            GL20.glVertexAttribPointer(0, 3, GL11.GL_FLOAT, false, 0, 0);

            // Crtamo

            // 0 ukazuje od kog indeksa temena krecemo
            // 3 je koliko temena nacrtati
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);

            // Nakon crtanja, ukljucene vrednosti biramo da iskljucimo
            GL20.glDisableVertexAttribArray(0);

            // Attribute 0 is disabled each frame and re-enabled at the top, so the enable and
            // pointer calls must stay inside the loop.
            RGL.endFrame();
        }

        RGL.deinit();
    }
}
