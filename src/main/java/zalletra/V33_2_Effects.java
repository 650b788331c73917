/*
 * Opens a 1280×720 window through RGL and draws a textured 2×2 square at z=0, seen through a
 * camera the arrow, Shift, Home and End keys turn and move. Vertex packs each vertex into 12
 * interleaved floats, and the six vertices are uploaded once to a static buffer; the shader
 * program and texture are also created once before the loop. Each frame the loop reads the keys,
 * rebuilds the view and view-projection matrices from camAngle and the camera position, uploads
 * them with the identity model matrix and a rising phase, points five attributes at the buffer and
 * draws. Uniforms are sent only while the program is in use, and attribute pointers are set only
 * after the vertex buffer is bound.
 */
package zalletra;

import static org.lwjgl.opengl.GL11.*;
import static org.lwjgl.opengl.GL12.*;
import static org.lwjgl.opengl.GL15.*;
import static org.lwjgl.opengl.GL20.*;
import static org.lwjgl.opengl.GL30.*;

import java.nio.FloatBuffer;

import org.lwjgl.BufferUtils;
import org.lwjgl.input.Keyboard;

import ixrotec.FloatBufferable;
import ixrotec.RGL;
import ixrotec.jglm.Mat4;
import ixrotec.jglm.Matrices;
import ixrotec.jglm.Vec2;
import ixrotec.jglm.Vec3;

public class V33_2_Effects 
{
    /**
     * Packs one vertex as 12 consecutive floats (48 bytes), so an array of them can be uploaded as
     * one interleaved buffer; the byte offsets below must follow the order in which store writes
     * the fields.
     */
    static class Vertex implements FloatBufferable
    {
        //FLOATS sa offsetom za potrebe bufferissa svakom
        Vec3 position;
        Vec3 color;
        float alpha;
        Vec2 uv;
        Vec3 normal;

        /**
         * Offsets are in bytes at 4 bytes per float: position is floats 0-2 (bytes 0-11), color
         * 3-5 (12-23), alpha 6 (24-27), uv 7-8 (28-35) and normal 9-11 (36-47), so SIZE of 48 is
         * the stride from one vertex to the next.
         */
        public static final int 
            V_OFF_POSITION = 0, //Mora uvek biti 0 
            V_OFF_COLOR = 12, //12 je posle 3 famfice position
            V_OFF_ALPHA = 24, //24 posle drugog seta
            V_OFF_UV = 28, 
            V_OFF_NORMAL = 36,
            SIZE = 48;
                    
        Vertex(Vec3 Position, Vec3 Color, float Alpha, Vec2 UV, Vec3 Normal)
        {
            position = Position;
            color = Color;
            alpha = Alpha;
            uv = UV;
            normal = Normal;
        }

        @Override
        public FloatBuffer store(FloatBuffer buffer) 
        {
            // The write order of position, color, alpha, uv and normal must match the offsets
            // above; swapping two of these lines would make the shader read one attribute's data
            // as another.
            position.store(buffer);
            color.store(buffer);
            buffer.put(alpha);
            uv.store(buffer);
            normal.store(buffer);            
            return buffer;
        }

        @Override
        public int getFloatCount() 
        {
            // 3 position + 3 color + 1 alpha + 2 uv + 3 normal = 12, which is SIZE / 4; it has to
            // change together with store and the offsets.
            return 12;
        }
    }
    
    public static void main(String[] args) 
    {
        //1. parametri
        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0);
        RGL.setParami(RGL.IParam.MSAA, 0);
        RGL.setParami(RGL.IParam.VSYNC, 1);
        RGL.init();
        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        //2. 
        Vertex[] vertexBufferData = 
        {
            new Vertex(new Vec3(-1,1.0f, 0),RGL.RED,1.0f,new Vec2(0,0),RGL.VEC3_NEGZ),
            new Vertex(new Vec3(1,1, 0),RGL.GREEN,1.0f,new Vec2(1f,0),RGL.VEC3_NEGZ),
            new Vertex(new Vec3(-1,-1, 0),RGL.GREEN,1.0f,new Vec2(0,1f),RGL.VEC3_NEGZ),

            new Vertex(new Vec3(1,1, 0),RGL.GREEN,1.0f,new Vec2(1f,0),RGL.VEC3_NEGZ),
            new Vertex(new Vec3(1,-1, 0),RGL.BLUE,1.0f,new Vec2(1f,1f),RGL.VEC3_NEGZ),
            new Vertex(new Vec3(-1,-1, 0),RGL.GREEN,1.0f,new Vec2(0,1f),RGL.VEC3_NEGZ)                        
        };

        //nasledna 3 koraka se mogu uraditi i da se primi int vertexbuffer i da se uradi:
        //glGenBuffers(1, &vbo); glBindBuffer(GL_ARRAY_BUFFER, vbo);
        //ali u sustini ova f-ja dobavlja ID obj i binduje buffer.
        int vertexBuffer = glGenBuffers();
        // The six vertices form two triangles sharing the diagonal from (1,1) to (-1,-1), covering
        // x and y from -1 to 1 at z=0; v is 0 along y=1 and 1 along y=-1, so the first row of
        // texture data lands on the top edge. The bind comes first because glBufferData fills
        // whichever buffer is bound to GL_ARRAY_BUFFER.
        glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
        // GL_STATIC_DRAW matches the use here: the data is uploaded once and the loop only rebinds
        // the buffer.
        glBufferData(GL_ARRAY_BUFFER, RGL.bufferFromArray(vertexBufferData), GL_STATIC_DRAW);        

        int myShader = RGL.loadShader("shaders/texture2-vert.glsl", "shaders/texture2-frag.glsl");
        // glUniform calls write to the program in use, so this program must be current before the
        // loop's uploads; nothing switches it afterwards.
        glUseProgram(myShader);        
      
        glClearColor(0,0,0,1);
        
        // Perspektivno
        float FoV = 60.0f;
        // Depth from 0.1 to 100 is visible; the quad, 5 units from the starting camera, lies well
        // inside.
        Mat4 mat_project = Matrices.perspective(FoV, RGL.getAspectRatio(), 0.1f, 100.0f);
        
        // Pomeramo kameru sa glavne ose
        // Matrica pogleda se zove lookAt i reprezentuje matricu kamere        
        Vec3 cameraPosition = new Vec3(0,0,5);
        Vec3 cameraTarget = new Vec3(0,0,0);
        Vec3 upVector = new Vec3(0,1,0);
        // This first view looks from (0,0,5) at the origin; the loop replaces it each frame with
        // one whose target comes from aimDir.
        Mat4 mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);
        // Identity model matrix, so vertex positions serve directly as world coordinates.
        Mat4 mat_model = new Mat4(1.0f); 

        //!!! NOVO p/shader !!
        int uni_VP = glGetUniformLocation(myShader, "uni_VP");        
        // A name the program does not have yields location -1, and OpenGL ignores uniform uploads
        // to -1, so a misspelled name only shows up as a missing effect.
        int uni_M = glGetUniformLocation(myShader, "uni_M");        
        int uni_phase = glGetUniformLocation(myShader, "uni_phase");
        
        int attr_position = glGetAttribLocation(myShader, "in_Position");
        int attr_color = glGetAttribLocation(myShader, "in_Color");        
        int attr_alpha = glGetAttribLocation(myShader, "in_Alpha");
        int attr_uv = glGetAttribLocation(myShader, "in_UV");
        int attr_normal = glGetAttribLocation(myShader, "in_Normal");
        
        // With camAngle = -π/2, aimDir = (cos, 0, sin) = (0, 0, -1), so the camera at z=5 starts
        // facing the quad at the origin; camAngle holds the rotation, and aimDir is always
        // recomputed from it.
        float camAngle = -(float)Math.PI / 2;
        Vec3 aimDir = new Vec3((float)Math.cos(camAngle), 0, (float)Math.sin(camAngle));
        
        // Per-frame steps: 0.015 radians of turn and 0.05 units of travel, the travel multiplied
        // by 5 while Shift is held.
        float angSpeed = 0.015f;
        float moveSpeed = 0.05f;
        
        RGL.Image imgDoge = RGL.loadImage("textures/doge.png"); 
        int texDoge = 0;
       
        
        //stvaranje texture i slanje texture podatak od Java => OpenGL
        glEnable(GL_TEXTURE_2D);
        
        texDoge = glGenTextures();
        
        glBindTexture(GL_TEXTURE_2D, texDoge);
        
        // Internal and source formats are both RGBA for 4-channel images and RGB for any other
        // count, so the bytes are read in the layout the image reports.
        glTexImage2D(GL_TEXTURE_2D, 0, imgDoge.components == 4 ? GL_RGBA : GL_RGB, imgDoge.width, imgDoge.height, 0, imgDoge.components == 4 ? GL_RGBA : GL_RGB, GL_UNSIGNED_BYTE, imgDoge.data);
        // Mipmaps are generated after the level 0 image exists, since they are built from it. The
        // mipmap minification filter below depends on them.
        glGenerateMipmap(GL_TEXTURE_2D);
        
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        // Clamping keeps samples at u or v near 0 or 1 from blending in texels from the opposite
        // edge.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_CLAMP_TO_EDGE);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_CLAMP_TO_EDGE);                
        
        // Depth testing relies on the depth buffer being cleared each frame, which the loop does
        // together with color.
        glEnable(GL_DEPTH_TEST);
                
        //3.0 prepare matrices before loop
        FloatBuffer matbuff_viewProject = BufferUtils.createFloatBuffer(16);
        // Each buffer holds one 4×4 matrix (16 floats) and is refilled every frame instead of
        // reallocated.
        FloatBuffer matbuff_model = BufferUtils.createFloatBuffer(16);
        FloatBuffer matbuff_view = BufferUtils.createFloatBuffer(16);
        
        //4.
        float phase = 0.0f;
        
        //5. game loop
        while (RGL.isRunning())        
        {
            RGL.handleEvents();
            
            //1. rotacija kamere
            if (RGL.isKeyDown(Keyboard.KEY_LEFT)) 
                camAngle -= angSpeed;
            if (RGL.isKeyDown(Keyboard.KEY_RIGHT)) 
                camAngle += angSpeed;
            // Rebuilt from camAngle every frame, aimDir is always a horizontal unit vector since
            // cos² + sin² = 1; for example, holding Right until camAngle reaches 0 gives (1, 0,
            // 0).
            aimDir = new Vec3((float)Math.cos(camAngle), 0, (float)Math.sin(camAngle));
            
            //2. kretanje kamere
            if (RGL.isKeyDown(Keyboard.KEY_LSHIFT) || RGL.isKeyDown(Keyboard.KEY_RSHIFT))
            {                
                // aimDir has no y part, so moving along it never changes height; with Shift held
                // each press moves 0.25 units, and Up and Down together cancel.
                if (RGL.isKeyDown(Keyboard.KEY_UP)) 
                    cameraPosition = cameraPosition.add(aimDir.multiply(moveSpeed * 5.0f));
                if (RGL.isKeyDown(Keyboard.KEY_DOWN)) 
                    cameraPosition = cameraPosition.subtract(aimDir.multiply(moveSpeed * 5.0f));
            }
            else
            {                
                if (RGL.isKeyDown(Keyboard.KEY_UP)) 
                    cameraPosition = cameraPosition.add(aimDir.multiply(moveSpeed));
                if (RGL.isKeyDown(Keyboard.KEY_DOWN)) 
                    cameraPosition = cameraPosition.subtract(aimDir.multiply(moveSpeed));
            }
            
            // Height changes only through these keys, by 0.05 per frame, independent of the aim.
            if (RGL.isKeyDown(Keyboard.KEY_HOME)) 
                cameraPosition = cameraPosition.add(0, 0.05f, 0);
            if (RGL.isKeyDown(Keyboard.KEY_END)) 
                cameraPosition = cameraPosition.add(0, -0.05f, 0);
            
            //3.update view oka kamere
            cameraTarget = cameraPosition.add(aimDir);
            // The target is always one unit along aimDir from the camera, so the gaze stays
            // horizontal and never lines up with the up vector (0,1,0), which would leave lookAt
            // with no defined sideways axis.
            mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);            
            // Projection times view in this order, so that with column vectors a point is first
            // moved into camera space and then projected.
            Mat4 mat_viewProject = mat_project.multiply(mat_view);

            //4. SVAKI FRAME UPDATEOVATI i position i TARGETS -> MATH!!!!
            mat_view.store(matbuff_view); matbuff_view.flip();
            // store leaves the position after the 16th float; flip sets the limit there and
            // rewinds to 0, so the upload reads all 16 floats from the start.
            mat_viewProject.store(matbuff_viewProject); matbuff_viewProject.flip();
            mat_model.store(matbuff_model); matbuff_model.flip();
            
            // Ucitajmo kopiju projekcione matrice. PROSLEDJUJEMO JE SVAKI FRAME OGLU TAKO DA MORA DA OSTANE NA SNAZI.
            // postavljamo koordinate kako uzimam obr (store) i posto mozemo da zelimo da pristupim iz indeksa i da ucitavamo
            // ucitacemo iz 0 pos. U sustini opengl je svestan da uzimamo p[ocetnu poz. iz indeksa 0. 
           
            phase+=0.05f;
            
            // phase has just grown by 0.05, so after 100 frames the shader receives 5.0; nothing
            // here ever wraps it.
            RGL.beginFrame();
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            
            // transpose false sends the floats in the order Mat4.store wrote them.
            glUniformMatrix4(uni_VP, false, matbuff_viewProject);
            glUniform1f(uni_phase, phase);
            
            glEnable(GL_TEXTURE_2D);
            glBindTexture(GL_TEXTURE_2D, texDoge);
            
            glUniformMatrix4(uni_M, false, matbuff_model);
            
            
            // Attribute offsets are taken relative to the buffer bound to GL_ARRAY_BUFFER at the
            // time of each pointer call, so this bind must come before them.
            glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
            
            glEnableVertexAttribArray(attr_position);
            // With stride 48, vertex i's attribute is read at byte 48·i plus its offset; the
            // second vertex's color, for example, starts at byte 60.
            glVertexAttribPointer(attr_position, 3, GL_FLOAT, false, Vertex.SIZE, Vertex.V_OFF_POSITION);
            
            glEnableVertexAttribArray(attr_color);
            glVertexAttribPointer(attr_color, 3, GL_FLOAT, false, Vertex.SIZE, Vertex.V_OFF_COLOR);
            
            glEnableVertexAttribArray(attr_alpha);
            glVertexAttribPointer(attr_alpha, 1, GL_FLOAT, false, Vertex.SIZE, Vertex.V_OFF_ALPHA);
            
            glEnableVertexAttribArray(attr_uv);
            glVertexAttribPointer(attr_uv, 2, GL_FLOAT, false, Vertex.SIZE, Vertex.V_OFF_UV);
            
            glEnableVertexAttribArray(attr_normal);
            glVertexAttribPointer(attr_normal, 3, GL_FLOAT, false, Vertex.SIZE, Vertex.V_OFF_NORMAL);
            
            /////////////////// DRAW
            glDrawArrays(GL_TRIANGLES, 0, 6); 
            
            // The six drawn vertices make the two triangles, and the count must match the array
            // length; every attribute array is then disabled, so none stays enabled until the next
            // frame sets them up again.
            glDisableVertexAttribArray(attr_position);                        
            glDisableVertexAttribArray(attr_color);                        
            glDisableVertexAttribArray(attr_alpha);                        
            glDisableVertexAttribArray(attr_uv);     
            glDisableVertexAttribArray(attr_normal);
            
            RGL.endFrame();
        }
        
        // Runs once the loop ends, after the last frame.
        RGL.deinit();
    }    
}
