package zalletra;

import static org.lwjgl.opengl.GL11.GL_COLOR_BUFFER_BIT;
import static org.lwjgl.opengl.GL11.GL_DEPTH_BUFFER_BIT;
import static org.lwjgl.opengl.GL11.GL_TEXTURE_2D;
import static org.lwjgl.opengl.GL11.glBindTexture;
import static org.lwjgl.opengl.GL11.glClear;
import static org.lwjgl.opengl.GL11.glClearColor;
import static org.lwjgl.opengl.GL20.glUniform1f;
import static org.lwjgl.opengl.GL20.glUniform3f;
import static org.lwjgl.opengl.GL20.glUseProgram;

import org.lwjgl.input.Keyboard;

import ixrotec.RGL;
import ixrotec.jglm.Vec2;
import ixrotec.jglm.Vec3;

/**
 * Jednostavna igrica/demo u kojoj igrac upravlja tenkom i puca projektilima iz topa.
 */
public class V34_5_TankGame {
    public static void main(String[] args) {
        RGL.setParami(RGL.IParam.WIDTH, 1280);
        RGL.setParami(RGL.IParam.HEIGHT, 720);
        RGL.setParami(RGL.IParam.FULLSCREEN, 0);
        RGL.setParami(RGL.IParam.MSAA, 4);
        RGL.setParami(RGL.IParam.VSYNC, 1);

        RGL.init();
        RGL.setTitle("RAF Racunarska grafika");
        RGL.setRunning(true);

        // kamera
        GameCamera camera = new GameCamera(GameCamera.GameCameraMode.GAMECAM_TARGETED);
        camera.position = new Vec3(2f, 3f, -5f); // inicijalna pozicija
        camera.yaw = (float) (Math.PI / 2.0f);   // inicijalno gledamo udesno
        camera.update();

        // ucitavanje skyboksa
        int[] mySkybox = new int[6];
        RGL.loadSkybox("textures/env", "png", mySkybox);

        // ucitavanje tekstura
        int texFire = RGL.loadTexture("textures/fire.png");
        int texGrass = RGL.loadTexture("textures/grass.png", true, true, true);
        int texLogo = RGL.loadTexture("textures/logo.png");
        int texTank = RGL.loadTexture("textures/tank-tex.png");
        int texTrack = RGL.loadTexture("textures/tracks.png", true, true, true);
        int texShadow = RGL.loadTexture("textures/blurry-box.png");

        // ucitavanje shadera
        GameShader simpleShader = new GameShader("simple2");
        GameShader specularShader = new GameShader("specular-pp3");
        GameShader trackShader = new GameShader("track");
        GameShader particleShader = new GameShader("particle");
        trackShader.findSpecialUniform(0, "uni_texOffset");

        // -------- TENK --------
        // objekat tela tenka
        GameObject objTank = new GameObject();
        RGL.Model mdlTankBase = RGL.loadModelOBJ("models/tank-base.obj");
        objTank.model = mdlTankBase;
        objTank.textures[0] = texTank;
        objTank.textureType[0]= GL_TEXTURE_2D;
        objTank.shader = specularShader;

        // objekat kupole
        GameObject objTankKupola = new GameObject();
        // The model is loaded with a pivot offset, and the object position below is its negation.
        // The mesh stays in place but rotates around the turret center.
        RGL.Model mdlTankKupola = RGL.loadModelOBJ("models/tank-kupola.obj", new Vec3(0, -1.10049f, 0.2304f));
        objTankKupola.model = mdlTankKupola;
        objTankKupola.textures[0] = texTank;
        objTankKupola.textureType[0]= GL_TEXTURE_2D;
        objTankKupola.shader = specularShader;
        objTankKupola.position = new Vec3(0, 1.10049f, -0.2304f); // koordinate centra kupole (negativni offset u odnosu na geometrijski centar)
        objTank.attachChild(objTankKupola);

        // objekat cijevi
        GameObject objTankCijev = new GameObject();
        // Same pivot trick for the barrel: the offset moves the origin to the barrel's rotation
        // point, and the position places it relative to the turret.
        RGL.Model mdlTankCijev = RGL.loadModelOBJ("models/tank-cijev.obj", new Vec3(0, -1.37583f, 2.1452f));
        objTankCijev.model = mdlTankCijev;
        objTankCijev.textures[0] = texTank;
        objTankCijev.textureType[0]= GL_TEXTURE_2D;
        objTankCijev.shader = specularShader;
        objTankCijev.position = new Vec3(0, 1.37583f - 1.10049f, 0.2304f - 2.1452f); // koordinate centra cijevi u odnosu na kupolu
        objTankKupola.attachChild(objTankCijev);

        // objekat leve trake
        GameObject objTankTrackL = new GameObject();
        RGL.Model mdlTankTrackL = RGL.loadModelOBJ("models/tank-track-L.obj");
        objTankTrackL.model = mdlTankTrackL;
        objTankTrackL.textures[0] = texTrack;
        objTankTrackL.textureType[0]= GL_TEXTURE_2D;
        objTankTrackL.shader = trackShader;
        // autoDraw is false so drawing objTank does not also render the track with the wrong
        // program and no texture offset. The tracks are drawn explicitly later.
        objTankTrackL.autoDraw = false;
        objTank.attachChild(objTankTrackL);

        // objekat desne trake
        GameObject objTankTrackR = new GameObject();
        RGL.Model mdlTankTrackR = RGL.loadModelOBJ("models/tank-track-R.obj");
        objTankTrackR.model = mdlTankTrackR;
        objTankTrackR.textures[0] = texTrack;
        objTankTrackR.textureType[0]= GL_TEXTURE_2D;
        objTankTrackR.shader = trackShader;
        objTankTrackR.autoDraw = false;
        objTank.attachChild(objTankTrackR);

        // objekat poda
        GameObject objFloor = new GameObject();
        RGL.Model mdlFloor = RGL.generatePlaneModel(
                new Vec3(-100, 0, -100),  // Gornji levi ugao
                new Vec3(200, 0, 0),      // Desno
                new Vec3(0, 0, 200),      // Dole
                1, 1,
                new Vec2(0, 0),
                new Vec2(50, 50)          // Tiling faktor
        );
        objFloor.model = mdlFloor;
        objFloor.textures[0] = texGrass;
        objFloor.textureType[0] = GL_TEXTURE_2D;
        objFloor.shader = simpleShader;


        RGL.setDepthTest(true);
        glClearColor(0, 0, 0, 1);

        // particle sistem - za plamen pri ispaljivanju, trag projektila i eksploziju
        ParticleSystem parts = new ParticleSystem(1024, particleShader);
        // svojstva
        parts.texture = texFire;
        parts.shader = particleShader;
        // Positive Y gravity makes particles drift upward like rising flame.
        parts.gravity = new Vec3(0, 0.002f, 0);

        // parametri za animaciju
        float tankTrackL = 0, tankTrackR = 0;          // pomeraj teksture traka (animacija vozenja)
        // Rest Z of the barrel is captured once before the loop. Recoil moves position.z every
        // frame, so reading it later would drift the rest point.
        float cijevZ = objTankCijev.position.z;        // lokalna Z koordinata cijevi u mirovanju
        float recoilForce = 0.0f;                      // sila trzaja cijevi (nakon aktivacije, lagano oslabljuje)

        // pozicija i target kamere u lokalnim koordinatama kupole
        Vec3 tankCameraPos =    new Vec3(0, 3.0f, 8.f);  // pozicija u odnosu na kupolu tenka
        Vec3 tankCameraTarget = new Vec3(0, 0, -10);     // target u odnosu na kupolu tenka

        // projektil
        Vec3 projektilPos = new Vec3(0, 0, 0);
        Vec3 projektilDir = new Vec3(0, 0, 0);
        boolean projektilAlive = false; // sve dok je ovo false, projektil se ne pomera i ne iscrtava

        while (RGL.isRunning()) {
            RGL.handleEvents();
            // vozenje tenka
            if (RGL.isKeyDown(Keyboard.KEY_W)) {
                objTank.position = objTank.position.add(objTank.forward.multiply(0.05f));
                tankTrackL += 0.055f;
                tankTrackR += 0.055f;
            }
            if (RGL.isKeyDown(Keyboard.KEY_S)) {
                objTank.position = objTank.position.subtract(objTank.forward.multiply(0.05f));
                tankTrackL -= 0.055f;
                tankTrackR -= 0.055f;
            }

            // skretanje levo/desno kod kretanja (promena yaw-a tela)
            if (RGL.isKeyDown(Keyboard.KEY_A)) {
                objTank.yaw += 0.015f;
                // Turning scrolls the tracks in opposite directions (0.025 each), matching a tank
                // pivoting in place. Driving adds 0.055 to both.
                tankTrackL -= 0.025f;
                tankTrackR += 0.025f;
            }
            if (RGL.isKeyDown(Keyboard.KEY_D)) {
                objTank.yaw -= 0.015f;
                tankTrackL += 0.025f;
                tankTrackR -= 0.025f;
            }

            // okretanje topa (promena yaw-a kupole)
            if (RGL.isKeyDown(Keyboard.KEY_Q)) {
                objTankKupola.yaw += 0.02f;
            }
            if (RGL.isKeyDown(Keyboard.KEY_E)) {
                objTankKupola.yaw -= 0.02f;
            }

            // pucanje iz tenka
            if (RGL.wasKeyJustPressed(Keyboard.KEY_SPACE)) {
                // generacija cestica ispred usta cevi
                Vec3 firePoint = objTankCijev.transformPoint(new Vec3(0, 0, -1.1f)); // malo ispred cijevi
                // Muzzle flash emits a burst of particles; the projectile trail below uses a
                // smaller rate, and the ground explosion uses a larger spread.
                parts.genEx(firePoint, 0.01f, 0.5f, 0.1f, -0.03f, new Vec3(1, 0.3f, 0.05f), 60, 5);

                // obelezavamo da je projektil ziv, postavljamo mu poziciju i smer
                projektilPos = firePoint;
                // Firing again while a shot is in flight simply restarts it from the muzzle; only
                // one projectile exists.
                projektilDir = objTankCijev.transformDirection(new Vec3(0, 0, -1.0f)).multiply(0.5f);
                projektilAlive = true;

                // trzaj cevi
                recoilForce = 0.1f;
            }

            // inertno dejstvo 'trzaj'
            objTankCijev.position = objTankCijev.position.add(0, 0, recoilForce); // efekat trzaja
            recoilForce *= 0.9f;                                                     // opada tako da bi simulirao inertnost

            // vracanje cijevi u pocetnu poziciju pomocu RGL.lerp
            objTankCijev.position = new Vec3(
                    objTankCijev.position.x,
                    objTankCijev.position.y,
                    RGL.lerp(objTankCijev.position.z, cijevZ, 0.05f)
            );


            // ogranicenje koliko cijev moze da se povuce unazad
            if (objTankCijev.position.z > -1.2f) {
                // Clamp runs after recoil and lerp, so the barrel never sits behind local z = -1.2
                // even though it rests at -1.9148. At most 0.7148 of travel is allowed, and a
                // strong recoil is cut off instead of overshooting.
                objTankCijev.position = new Vec3(objTankCijev.position.x, objTankCijev.position.y, -1.2f);
            }

            // projektil leti
            if (projektilAlive) {
                projektilPos = projektilPos.add(projektilDir);                // kretanje
                // Velocity keeps 99% per frame and gains -0.001 in Y, so the shot arcs down and
                // must eventually cross y < 0. That guarantees projektilAlive goes false again.
                projektilDir = projektilDir.multiply(0.99f).add(0, -0.001f, 0); // usporavanje i gravitacija

                parts.genEx(projektilPos, 0.01f, 0.5f, 0.1f, -0.03f, new Vec3(1, 0.3f, 0.05f), 20, 2);

                // sudarna provera sa zemljom
                if (projektilPos.y < 0) {
                    // ukoliko je doslo do sudara, ugasi projektil
                    projektilAlive = false;

                    // i generise eksploziju na mestu udara u zemlju
                    parts.genEx(projektilPos, 0.05f, 0.5f, 0.1f, 0.01f, new Vec3(1, 0.3f, 0.05f), 60, 50);

                }
            }

            // kamera uvek "zakacena" za kupolu tenka
            Vec3 gameCamPos = objTankKupola.transformPoint(tankCameraPos);
            Vec3 gameCamTarget = objTankKupola.transformPoint(tankCameraTarget);


            // kamera se glatko pomera ka ciljnoj poziciji i targetu
            camera.position =  RGL.lerp(camera.position, gameCamPos, 0.05f);
            camera.target = RGL.lerp(camera.target, gameCamTarget, 0.05f);

            // particle update
            parts.update();
            camera.update();
            // updateMatrix(true) propagates to children, so turret, barrel and tracks are
            // refreshed from the tank body. This must happen after input changed yaw and position.
            objTank.updateMatrix(true);
            objFloor.updateMatrix();

            RGL.beginFrame();
            glClear(GL_COLOR_BUFFER_BIT | GL_DEPTH_BUFFER_BIT);

            // skybox se crta prvi
            RGL.renderSkybox(mySkybox, camera.position, camera.matBuffVP);

            // za solid uradimo:
            RGL.setBlendMode(RGL.BlendModes.OPAQUE); // za solid geometriju je kod BlendModes = OPAQUE
            RGL.setDepthWrite(true); // upisujemo vrednosti u dubinski bafer na osnovu Z koordinate iscrtane geometrije
            RGL.setDepthTest(true); // testiramo dubinu naspram dubinskog bafera
            RGL.setBackfaceCull(true); // kod solidne geometrije ne vidimo "unutrasnje" strane

            // aktivacija shadera poda
            glUseProgram(objFloor.shader.shaderID);
            camera.uploadUniforms(objFloor.shader);
            objFloor.draw(objFloor.shader, camera);

            // aktivacija shadera tela i kupole
            glUseProgram(objTank.shader.shaderID);
            camera.uploadUniforms(objTank.shader);
            glUniform3f(objTank.shader.uni_ambient, 0.4f, 0.4f, 0.4f);
            glUniform3f(objTank.shader.uni_lightVector1, 0, 1, 0); // smer svetla
            glUniform3f(objTank.shader.uni_lightColor1, 1.2f, 1.2f, 1.2f);
            objTank.draw(objTank.shader, camera);
            
            // trake: shader traka sa pomerajem teksture
            glUseProgram(objTankTrackL.shader.shaderID);
            camera.uploadUniforms(objTankTrackL.shader);
            glUniform3f(objTankTrackL.shader.uni_ambient, 0.4f, 0.4f, 0.4f);
            glUniform3f(objTankTrackL.shader.uni_lightVector1, 0, 1, 0);
            glUniform3f(objTankTrackL.shader.uni_lightColor1, 1.2f, 1.2f, 1.2f);

            // pomeraj teksture se salje kroz special uniformu uni_texOffset (slot 0)
            glUniform1f(objTankTrackL.shader.uni_special[0], tankTrackL);
            objTankTrackL.draw(objTankTrackL.shader, camera);
            glUniform1f(objTankTrackL.shader.uni_special[0], tankTrackR);
            objTankTrackR.draw(objTankTrackR.shader, camera);

            // senka: poluprovidni crni quad sa zamucenom teksturom ispod tenka
            RGL.setBlendMode(RGL.BlendModes.ALPHA_BLEND);
            glBindTexture(GL_TEXTURE_2D, texShadow);
            // The shadow quad spans 3.8 by 3.6 units centered on the tank. It starts at -1.9 right
            // and +1.8 forward, then extends +right and -forward.
            Vec3 shadowOrigin = objTank.position.subtract(objTank.right.multiply(1.9f)).add(objTank.forward.multiply(1.8f));
            // The quad is lifted to y = 0.001 so it does not z-fight with the floor at y = 0.
            shadowOrigin = new Vec3(shadowOrigin.x, 0.001f, shadowOrigin.z);
            RGL.drawQuad(shadowOrigin, objTank.right.multiply(3.8f), objTank.forward.multiply(-3.6f), camera.matBuffVP, 0.6f, RGL.BLACK);
            // The white pixel is rebound so later untextured draws are not tinted by the shadow
            // texture.
            glBindTexture(GL_TEXTURE_2D, RGL.texWhitePixel);

            if (projektilAlive) {
                // projektil se crta kao zicana sfera
                RGL.drawAxisWireSphere(projektilPos, 0.2f, camera.matBuffVP);
            }

            // podesavanja za particle sistem
            RGL.setDepthWrite(false); // cestice se ne upisuju u dubinski bafer
            RGL.setDepthTest(true); // ali se testiraju naspram vec iscrtane geometrije
            RGL.setBackfaceCull(false); // cestice se vide sa obe strane
            RGL.setBlendMode(RGL.BlendModes.ADDITIVE);       // aditivni blend deluje fino za vatru isl.
            parts.draw(camera);

            // The logo is a 2D overlay, so depth test is off and it is always drawn on top.
            RGL.setDepthTest(false);
            RGL.setDepthWrite(false);
            RGL.setBackfaceCull(false);
            RGL.setBlendMode(RGL.BlendModes.ALPHA_BLEND);
            glBindTexture(GL_TEXTURE_2D, texLogo);
            RGL.drawRectangle2D(10, 10, 200, 100);

            // vracanje podrazumevanih podesavanja
            RGL.setDepthWrite(true);
            RGL.setDepthTest(true);
            RGL.setBackfaceCull(true);

            RGL.endFrame();
        }

        RGL.deinit();
    }
}
