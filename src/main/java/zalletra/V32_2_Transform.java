package zalletra;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;
import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;
import ixrotec.jglm.Mat4;
import ixrotec.jglm.Matrices;
import ixrotec.jglm.Vec3;

public class V32_2_Transform {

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
        int myShader = RGL.loadShader("shaders/color3-vert.glsl", "shaders/color3-frag.glsl");
        // Aktiviramo ga u OpenGL-u
        GL20.glUseProgram(myShader);

        //
        // MATRICE ZA TRANSFORMACIJE
        //

        // Definisemo Projection Matrix iz vidnog polja, odnosa stranica ekrana, minimalne i maksimalne udaljenosti za koju zelimo da crtamo
        float FoV = 90.0f;
        // The aspect ratio is read once, so the projection does not follow later window size
        // changes. Near 0.1 and far 100 bound the drawn depth range.
        Mat4 mat_project = Matrices.perspective(FoV, RGL.getAspectRatio(), 0.1f, 100.0f);

        // Definisemo View Matricu kao poziciju naseg posmatraca, na sta gledamo i koji je nas Up vektor koji nam definise koji pravac je gore.
        Vec3 cameraPosition = new Vec3(0.0f, 0.0f, -2.0f);
        // The camera always looks at the origin where the triangle sits; moving along z changes
        // the distance to it.
        Vec3 cameraTarget = new Vec3(0.0f, 0.0f, 0.0f);
        Vec3 upVector = new Vec3(0.0f, 1.0f, 0.0f);
        // This first view is overwritten every frame in the loop, before it is ever used.
        Mat4 mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);

        // Za sada ce nasa Model matrica biti identiteta, tj. mnozenje sa 1
        Mat4 mat_model = new Mat4(1.0f);

        // Matrice saljemo shaderu kao "uniforme", tj. jednake za sva temena
        // View i Project Matricu saljemo zbirno kao VP
        int uni_VP = GL20.glGetUniformLocation(myShader, "uni_VP");
        // The projection and view are combined on the CPU, so the shader receives VP and M
        // separately and only needs one extra multiply per vertex.
        int uni_M = GL20.glGetUniformLocation(myShader, "uni_M");

        // Dohvatamo se ulaza u shaderima
        int attr_position = GL20.glGetAttribLocation(myShader, "in_Position");
        int attr_color = GL20.glGetAttribLocation(myShader, "in_Color");

        // Zbog kompatibilnosti, moramo stari, C-like bafer tip da koristimo u OpenGL-u. Svaka matrica je 16 float-ova u memoriji
        FloatBuffer matbuff_viewProject = BufferUtils.createFloatBuffer(16);
        // The buffers are allocated once and refilled each frame instead of allocated per frame.
        FloatBuffer matbuff_model = BufferUtils.createFloatBuffer(16);

        // Glavna petlja programa
        while (RGL.isRunning()) {
            RGL.handleEvents();

            if(RGL.isKeyDown(Keyboard.KEY_LEFT))
               cameraPosition = cameraPosition.add(-0.01f, 0, 0);
            if(RGL.isKeyDown(Keyboard.KEY_RIGHT))
                cameraPosition = cameraPosition.add(0.01f, 0, 0);
            // With the camera starting at z = -2, the up key moves it further from the origin and
            // the down key closer. Reaching z = 0 puts the camera on its target, where lookAt has
            // no defined direction.
            if(RGL.isKeyDown(Keyboard.KEY_UP))
                cameraPosition = cameraPosition.add(0, 0, -0.01f);
            if(RGL.isKeyDown(Keyboard.KEY_DOWN))
                cameraPosition = cameraPosition.add(0, 0, 0.01f);

            // Izracunavamo novu View matricu jer se mogla promeniti
            mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);

            // Mnozimo matrice da bismo napravili VP matricu
            Mat4 mat_viewProject = mat_project.multiply(mat_view);

            RGL.beginFrame();

            // Brisanje ekrana
            GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);

            // Snimamo nase Java objekte VP i M u C-like bafere koje onda prosledjujemo shaderu
            mat_viewProject.store(matbuff_viewProject); matbuff_viewProject.flip();
            // store advances the buffer position to 16; flip sets the limit to 16 and the position
            // back to 0, so the upload reads all 16 values. Without flip it would read nothing.
            mat_model.store(matbuff_model); matbuff_model.flip();

            // Snimamo matrice u uniforme u shaderu
            // glUniformMatrix4 prima sledece argumente
            // Lokaciju na shaderu koju dohvatamo komandom iznad
            // false - da li zelimo traspoziciju matrice - false jer koristimo column-major raspored, kao ogl
            // Nas C-like buffer sa vrednostima.
            GL20.glUniformMatrix4(uni_VP, false, matbuff_viewProject);
            // These uploads must follow glUseProgram, which is called once before the loop.
            GL20.glUniformMatrix4(uni_M, false, matbuff_model);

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
