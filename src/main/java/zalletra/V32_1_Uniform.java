package zalletra;

import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Vec3;

public class V32_1_Uniform {

    public static void main(String[] args) {

        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0); // za fulscreen promenite u 1
        RGL.init();

        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        // Podaci trougla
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
        GL15.glBufferData(GL15.GL_ARRAY_BUFFER, RGL.bufferFromArray(vertexBufferData), GL15.GL_STATIC_DRAW);

        // Ucitavamo program OpenGL shadera
        int myShader = RGL.loadShader("shaders/color2-vert.glsl", "shaders/color2-frag.glsl");
        // Aktiviramo ga u OpenGL-u
        GL20.glUseProgram(myShader);

        // Iniializizujemo vrednosti koje cemo slati u programe shadera
        float scale = 0.5f;
        // Brightness is kept in 0..1 and scale in 0..3 by the clamps in the loop.
        float brightness = 1.0f;

        // Dohvatamo se ulaza u shaderima
        int uni_Scale_ID = GL20.glGetUniformLocation(myShader, "uni_Scale");
        // These locations stay valid for the life of the linked program, so they are looked up
        // once outside the loop.
        int uni_Brightness_ID = GL20.glGetUniformLocation(myShader, "uni_Brightness");
        int attr_position = GL20.glGetAttribLocation(myShader, "in_Position");
        int attr_color = GL20.glGetAttribLocation(myShader, "in_Color");

        // Ponovo inicijalizujemo boju brisanja bafera na plavu
        // Da smo je prethodno definisali, mogli bi ovu komandu da preskocimo
        GL11.glClearColor(0.0f, 0.0f, 1.0f, 1.0f);

        // Glavna petlja programa
        while (RGL.isRunning()) {
            RGL.handleEvents();

            // Definisemo promene na tastaturi
            if(RGL.isKeyDown(Keyboard.KEY_LEFT))
                brightness = RGL.clamp(brightness - 0.02f, 0.0f, 1.0f);
            // Brightness changes linearly by 0.02 per frame held, so going from 0 to 1 takes 50
            // frames.
            if(RGL.isKeyDown(Keyboard.KEY_RIGHT))
                brightness = RGL.clamp(brightness + 0.02f, 0.0f, 1.0f);
            // Scale changes multiplicatively: 1.01 per frame grows 0.5 to about 1.0 in roughly 70
            // frames. Once clamped to 0 it could never grow again, but the multiplication only
            // approaches 0 without reaching it.
            if(RGL.isKeyDown(Keyboard.KEY_UP))
                scale = RGL.clamp(scale * 1.01f, 0.0f, 3.0f);
            if(RGL.isKeyDown(Keyboard.KEY_DOWN))
                scale = RGL.clamp(scale * 0.99f, 0.0f, 3.0f);

            // Key handling runs before the frame begins, so the uniforms sent below already
            // reflect this frame's input.
            RGL.beginFrame();

            // Brisanje ekrana
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

            // Postavljamo promenljive u nas program shadera
            GL20.glUniform1f(uni_Scale_ID, scale);
            // Uniforms are set on the program currently in use; this works because myShader stays
            // bound for the whole loop.
            GL20.glUniform1f(uni_Brightness_ID, brightness);

            // Ponovo zakacimo VBO
            GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);


            // Uzmemo pointer na atribut
            // attr_position je id atributa, na 3 elementa, u GL_FLOATovima, nema normalizacije(false),
            // 6 * sizeof(GL_FLOAT) je sto bi bio korak kroz memoriju kroz koji treba da bude pomeraj posle svakog citanja ovog atributa
            // nas prvi atribut je na pocetku bafera, i sabio 0
            GL20.glEnableVertexAttribArray(attr_position);
            GL20.glVertexAttribPointer(attr_position, 3, GL11.GL_FLOAT, false, 6 * Float.BYTES, 0);

            // Isto ovo, ali za boju
            // nas prvi atribut boje je 3 GL_FLOAT od pocetka liste
            GL20.glEnableVertexAttribArray(attr_color);
            GL20.glVertexAttribPointer(attr_color, 3, GL11.GL_FLOAT, false, 6 * Float.BYTES, 3 * Float.BYTES);

            // Crtamo
            GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);

            // Nakon crtanja, ukljucene vrednosti biramo da iskljucimo
            GL20.glDisableVertexAttribArray(attr_position);
            GL20.glDisableVertexAttribArray(attr_color);

            RGL.endFrame();
        }

        RGL.deinit();
    }
}
