package zalletra;

import org.lwjgl.opengl.GL11;
import org.lwjgl.opengl.GL15;
import org.lwjgl.opengl.GL20;

import ixrotec.RGL;

public class V31_3_Trougao {

	public static void main(String[] args) {
		RGL.setParami(RGL.IParam.WIDTH, 1280);
		RGL.setParami(RGL.IParam.HEIGHT, 720);
		RGL.setParami(RGL.IParam.FULLSCREEN, 0);
		
		RGL.init();
		RGL.setTitle("RAF Racunarska grafika");
		RGL.setRunning(true);
		
		// Three corners in normalized device coordinates, so they map directly to screen space
		// without any matrix.
		float[] vertexBufferData = {
			-1f, -1f, 0,
			 1f, -1f, 0,
			 0f,  1f, 0
		};
		
		int vertexBuffer = GL15.glGenBuffers();
		
		GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);
		// glBufferData funkcija sluzi da nam prebaci podatke direktno u video memoriju.
		GL15.glBufferData(GL15.GL_ARRAY_BUFFER, RGL.bufferFromArray(vertexBufferData), GL15.GL_STATIC_DRAW);
		
		GL11.glClearColor(0.0f, 0.0f, 1.0f, 1.0f);
		
		while (RGL.isRunning()) {
			RGL.handleEvents();
			RGL.beginFrame();
			
			GL11.glClear(GL11.GL_COLOR_BUFFER_BIT);
			
			GL15.glBindBuffer(GL15.GL_ARRAY_BUFFER, vertexBuffer);
			// Attribute 0 is enabled each frame and disabled after drawing, so the state is set
			// again before every draw.
			GL20.glEnableVertexAttribArray(0); 
			
			GL20.glVertexAttribPointer(
				0,              // Svrha ovog pointera, za poziciju je 0
				3,              // 3 komponenti u vertexAttribut-u
				GL11.GL_FLOAT,  // Kakav tip podataka imamo u ovakvom vektoru
				false,          // Da li bi trebali da koristimo normalizovane vektore, za sada ne
				0,              // Stride parametar, ako stavimo 0, pretpostavka da su tako upakovane komonente postavljene jedan za drugim.
				0L              // Ispod se nalazi poceti offset buffera, gde nam pocinju vertexi.
			);
			// Three vertices read from the bound buffer form one triangle; the blue clear color
			// fills the rest.
			GL11.glDrawArrays(GL11.GL_TRIANGLES, 0, 3);
			
			GL20.glDisableVertexAttribArray(0);
			RGL.endFrame();
		}
		
		RGL.deinit();
	}

}
