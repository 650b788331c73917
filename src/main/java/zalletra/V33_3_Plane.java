/*
 * Renders a 20×20 horizontal plane at y=0 with the water shader program and a texture set to
 * repeat, seen through a camera that the keyboard turns, tilts, raises and moves. Vertex packs
 * each vertex into 12 interleaved floats, and the six vertices are uploaded once to a static
 * buffer. Each frame the loop reads the arrow, Shift, Home/End and Insert/Delete keys, builds the
 * view from camAngle, vDir and the camera position, and uploads the view-projection and identity
 * model matrices, the camera position and a slowly rising phase before drawing. Uniforms are sent
 * only after glUseProgram, and attribute pointers only after the vertex buffer is bound.
 */
package zalletra;

import static org.lwjgl.opengl.GL11.*;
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

public class V33_3_Plane 
{
    /**
     * Each vertex is 12 floats laid out back to back, so a whole array forms one interleaved
     * buffer whose field order must agree with the offsets below.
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
         * Byte offsets at 4 bytes per float: position 0, color after 3 floats (12), alpha after 6
         * (24), uv after 7 (28), normal after 9 (36); SIZE 48 is the full 12-float stride.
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
            // Fields are written in offset order; changing this order without changing the offsets
            // would feed the shader misplaced data.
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
            // 3 + 3 + 1 + 2 + 3 floats; must stay equal to SIZE / 4 and to what store writes.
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
            new Vertex(new Vec3(-10,0, 10),RGL.RED,1.0f,new Vec2(0,0),RGL.VEC3_Y),
            new Vertex(new Vec3(10,0, 10),RGL.GREEN,1.0f,new Vec2(1f,0),RGL.VEC3_Y),
            new Vertex(new Vec3(-10,0, -10),RGL.GREEN,1.0f,new Vec2(0,1f),RGL.VEC3_Y),

            new Vertex(new Vec3(10,0, 10),RGL.GREEN,1.0f,new Vec2(1f,0),RGL.VEC3_Y),
            new Vertex(new Vec3(10,0, -10),RGL.BLUE,1.0f,new Vec2(1f,1f),RGL.VEC3_Y),
            new Vertex(new Vec3(-10,0, -10),RGL.GREEN,1.0f,new Vec2(0,1f),RGL.VEC3_Y)                        
        };

        //nasledna 3 koraka se mogu uraditi i da se primi int vertexbuffer i da se uradi:
        //glGenBuffers(1, &vbo); glBindBuffer(GL_ARRAY_BUFFER, vbo);
        //ali u sustini ova f-ja dobavlja ID obj i binduje buffer.
        int vertexBuffer = glGenBuffers();
        // The six vertices make a square in the y=0 plane with x and z from -10 to 10, as two
        // triangles sharing the diagonal from (10,0,10) to (-10,0,-10); all normals point up along
        // +Y, and v runs from 0 at z=10 to 1 at z=-10.
        glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
        glBufferData(GL_ARRAY_BUFFER, RGL.bufferFromArray(vertexBufferData), GL_STATIC_DRAW);        

        int myShader = RGL.loadShader("shaders/water-vert.glsl", "shaders/water-frag.glsl");
        // Must be current before any glUniform call in the loop, since uploads go to the program
        // in use.
        glUseProgram(myShader);        
      
        glClearColor(0,0,0,1);
        
        // Perspektivno
        float FoV = 60.0f;
        Mat4 mat_project = Matrices.perspective(FoV, RGL.getAspectRatio(), 0.1f, 100.0f);
        
        // Pomeramo kameru sa glavne ose
        // Matrica pogleda se zove lookAt i reprezentuje matricu kamere        
        Vec3 cameraPosition = new Vec3(0,2,5);
        // The camera starts 2 units above the plane and 5 out along +z; this first target is
        // replaced in the loop by one built from aimDir and vDir.
        Vec3 cameraTarget = new Vec3(0,0,0);
        Vec3 upVector = new Vec3(0,1,0);
        Mat4 mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);
        Mat4 mat_model = new Mat4(1.0f); 

        //!!! NOVO p/shader !!
        int uni_VP = glGetUniformLocation(myShader, "uni_VP");        
        int uni_M = glGetUniformLocation(myShader, "uni_M");        
        int uni_phase = glGetUniformLocation(myShader, "uni_phase");
        // Filled each frame with the camera position, not with aimDir; like the others, it is -1
        // if the program has no such uniform, and uploads to -1 are ignored.
        int uni_lookVec = glGetUniformLocation(myShader, "uni_lookVec");
        
        int attr_position = glGetAttribLocation(myShader, "in_Position");
        int attr_color = glGetAttribLocation(myShader, "in_Color");        
        int attr_alpha = glGetAttribLocation(myShader, "in_Alpha");
        int attr_uv = glGetAttribLocation(myShader, "in_UV");
        int attr_normal = glGetAttribLocation(myShader, "in_Normal");
        
        float camAngle = -1.7278761f;
        // aimDir is (cos, 0, sin) of camAngle, a horizontal unit vector, recomputed each frame
        // after the arrow keys change the angle.
        Vec3 aimDir = new Vec3((float)Math.cos(camAngle), 0, (float)Math.sin(camAngle));
        
        float angSpeed = 0.015f;
        float moveSpeed = 0.05f;
        
        // phase starts at 10 and grows by only 0.001 per frame, so after 1000 frames the shader
        // receives 11.0.
        float phase = 10.0f;
        
        RGL.Image imgWaterNormal = RGL.loadImage("textures/water-normal-2.jpg");	
        int texWaterNormal = 0;
        
        //stvaranje texture i slanje texture podatak od Java => OpenGL
        glEnable(GL_TEXTURE_2D);
        
        texWaterNormal = glGenTextures();
        
        glBindTexture(GL_TEXTURE_2D, texWaterNormal);
        
        // RGBA for 4-channel images and RGB for any other count, used for both the internal and
        // the source format.
        glTexImage2D(GL_TEXTURE_2D, 0, imgWaterNormal.components == 4 ? GL_RGBA : GL_RGB, imgWaterNormal.width, imgWaterNormal.height, 0, imgWaterNormal.components == 4 ? GL_RGBA : GL_RGB, GL_UNSIGNED_BYTE, imgWaterNormal.data);
        glGenerateMipmap(GL_TEXTURE_2D);
        
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MAG_FILTER, GL_LINEAR);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_MIN_FILTER, GL_LINEAR_MIPMAP_LINEAR);
        // REPEAT wraps coordinates outside 0..1, so 1.25 samples the same texel as 0.25, instead
        // of sticking to the edge as clamping would.
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_S, GL_REPEAT);
        glTexParameteri(GL_TEXTURE_2D, GL_TEXTURE_WRAP_T, GL_REPEAT);                
        
        glEnable(GL_DEPTH_TEST);
                
        //3.0 prepare matrices before loop
        FloatBuffer matbuff_viewProject = BufferUtils.createFloatBuffer(16);
        // One 16-float buffer per matrix uploaded in the loop, reused every frame.
        FloatBuffer matbuff_model = BufferUtils.createFloatBuffer(16);
        
        //4.
        float vDir = -1.0995574f;
        
        //5. game loop
        while (RGL.isRunning())        
        {
            RGL.handleEvents();
            
            //1. rotacija kamere
            if (RGL.isKeyDown(Keyboard.KEY_LEFT)) 
                camAngle -= angSpeed;
            if (RGL.isKeyDown(Keyboard.KEY_RIGHT)) 
                camAngle += angSpeed;
            aimDir = new Vec3((float)Math.cos(camAngle), 0, (float)Math.sin(camAngle));
            
            //2. kretanje kamere
            if (RGL.isKeyDown(Keyboard.KEY_LSHIFT) || RGL.isKeyDown(Keyboard.KEY_RSHIFT))
            {                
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
            
            // Home and End change vDir, the vertical offset of the target, by 0.005 per frame; it
            // has no bounds, so holding a key keeps tilting the gaze further up or down.
            if (RGL.isKeyDown(Keyboard.KEY_HOME)) 
                vDir += 0.005f;
            if (RGL.isKeyDown(Keyboard.KEY_END)) 
                vDir -= 0.005f;
            
            // Insert and Delete raise and lower the camera by 0.05 per frame.
            if (RGL.isKeyDown(Keyboard.KEY_INSERT)) 
                cameraPosition = cameraPosition.add(0, 0.05f, 0);
            if (RGL.isKeyDown(Keyboard.KEY_DELETE)) 
                cameraPosition = cameraPosition.add(0, -0.05f, 0);
        
            //3.update view oka kamere
            cameraTarget = cameraPosition.add(aimDir); 
            // The look direction becomes (cos, vDir, sin); its horizontal part always has length
            // 1, so it never lines up with the up vector however large vDir grows. For example,
            // vDir = -1 tilts the gaze 45 degrees downward.
            cameraTarget = cameraTarget.add(0, vDir, 0);
            
            mat_view = Matrices.lookAt(cameraPosition, cameraTarget, upVector);            
            // View first, then projection, for column vectors; the product is what uni_VP
            // receives.
            Mat4 mat_viewProject = mat_project.multiply(mat_view);

            //4. SVAKI FRAME UPDATEOVATI i position i TARGETS -> MATH!!!!
            mat_viewProject.store(matbuff_viewProject); matbuff_viewProject.flip();
            // flip sets the limit after the 16 stored floats and rewinds to 0, so glUniformMatrix4
            // reads the whole matrix from the start.
            mat_model.store(matbuff_model); matbuff_model.flip();
            
            phase+=0.001f;
            
            RGL.beginFrame();
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);
            
            glUniformMatrix4(uni_VP, false, matbuff_viewProject);
            // Sent after this frame's movement, so the shader sees the same position the view
            // matrix was built from.
            glUniform3f(uni_lookVec, cameraPosition.x, cameraPosition.y, cameraPosition.z);
            glUniform1f(uni_phase, phase);
            
            glEnable(GL_TEXTURE_2D);
            glBindTexture(GL_TEXTURE_2D, texWaterNormal);
            
            glUniformMatrix4(uni_M, false, matbuff_model);
                        
            // Pointer offsets refer to the buffer bound at the time of each call, so this bind has
            // to precede them.
            glBindBuffer(GL_ARRAY_BUFFER, vertexBuffer);
            
            glEnableVertexAttribArray(attr_position);
            // Stride 48 means vertex i's position starts at byte 48·i and its uv at byte 48·i +
            // 28.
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
            
            // The draw covers the six vertices as two triangles; afterwards every attribute array
            // is disabled until the next frame enables it again.
            glDisableVertexAttribArray(attr_position);                        
            glDisableVertexAttribArray(attr_color);                        
            glDisableVertexAttribArray(attr_alpha);                        
            glDisableVertexAttribArray(attr_uv);     
            glDisableVertexAttribArray(attr_normal);
            
            RGL.endFrame();
        }
        
        // Reached once RGL reports it is no longer running and the loop exits.
        RGL.deinit();
    }    
}
