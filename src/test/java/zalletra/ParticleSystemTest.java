/*
 * Drives ParticleSystem through its public genEx and update. Its private fields particles,
 * lastStop, drawCount and geomBuff are read by reflection, so renaming any of them fails here at
 * run time, not at compile time. A life of 0 marks a free slot, and freshly spawned particles have
 * life 1.
 */
package zalletra;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Field;
import java.nio.FloatBuffer;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import ixrotec.RGL;
import ixrotec.jglm.Vec3;

class ParticleSystemTest {
    private static GameShader shader;

    @BeforeAll
    static void openWindow() {
        // A GL context must exist before the shader can be compiled.
        RGL.init();
        shader = new GameShader("particle");
    }

    private static Object field(ParticleSystem parts, String name) throws Exception {
        Field f = ParticleSystem.class.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(parts);
    }

    private static ParticleSystem.PSParticle[] particles(ParticleSystem parts) throws Exception {
        return (ParticleSystem.PSParticle[]) field(parts, "particles");
    }

    private static void burst(ParticleSystem parts, int count) {
        // The particle count is the last argument; each burst spawns at (1,2,3).
        parts.genEx(new Vec3(1, 2, 3), 0.1f, 0.5f, 0.1f, 0.02f, RGL.RED, 60, count);
    }

    @Test
    void genExResumesWhereTheLastSearchStoppedAndDropsWhatDoesNotFit() throws Exception {
        ParticleSystem parts = new ParticleSystem(4, shader);
        burst(parts, 2);
        ParticleSystem.PSParticle[] p = particles(parts);
        // Frees slot 0 behind the last search position.
        p[0].life = 0;
        burst(parts, 1);
        // Slot 2 is taken, not the freed slot 0
        assertEquals(0, p[0].life);
        assertEquals(1, p[2].life);
        assertEquals(0, p[3].life);

        // Two slots left for five: one lap from slot 3 fills them and drops the rest
        burst(parts, 5);
        for (ParticleSystem.PSParticle particle : p) {
            assertEquals(1, particle.life);
        }
        // After the last burst, slots 3 and 0 were free; the lap from 3 filled both, and lastStop
        // ended at 3.
        assertEquals(3, (int) field(parts, "lastStop"));
        burst(parts, 3);
        // With no free slot, the lap finds nothing, so the stop point does not move.
        assertEquals(3, (int) field(parts, "lastStop"));
    }

    @Test
    void updateMovesSlowsAndAgesLiveParticlesAndDrawsOnlyThose() throws Exception {
        ParticleSystem parts = new ParticleSystem(8, shader);
        parts.gravity = new Vec3(0, 0.01f, 0);
        parts.resistance = 0.5f;
        burst(parts, 3);
        ParticleSystem.PSParticle[] p = particles(parts);
        // Freed before update, so this particle must stay put and not be drawn.
        p[1].life = 0;
        // Copied before update, which replaces these values.
        Vec3 dir = p[0].dir;
        float size = p[0].size, dlife = p[0].dlife;

        parts.update();
        // The position moves by the old direction, before gravity and resistance change it.
        assertTrue(new Vec3(1, 2, 3).add(dir).equalsWithEpsilon(p[0].pos));
        assertTrue(dir.add(parts.gravity).multiply(0.5f).equalsWithEpsilon(p[0].dir));
        assertEquals(size * (1 + p[0].expansion), p[0].size, 1e-6f);
        assertEquals(1 - dlife, p[0].life, 1e-6f);
        assertTrue(new Vec3(1, 2, 3).equalsWithEpsilon(p[1].pos));
        // Two live particles, six vertices of 11 floats each
        assertEquals(12, (int) field(parts, "drawCount"));
        FloatBuffer geometry = (FloatBuffer) field(parts, "geomBuff");
        // 2 particles × 6 vertices × 11 floats = 132, written from the start of the buffer.
        assertEquals(2 * 6 * 11, geometry.limit());
        assertEquals(p[0].pos.x, geometry.get(0));
    }
}
