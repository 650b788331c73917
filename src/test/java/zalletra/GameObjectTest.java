package zalletra;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

import ixrotec.jglm.Vec3;

class GameObjectTest {
    private static void assertVec(Vec3 expected, Vec3 actual) {
        assertTrue(expected.equalsWithEpsilon(actual, 1e-4f), "expected " + expected + " but was " + actual);
    }

    @Test
    void forwardAndRightFollowYawThenPitch() {
        GameObject object = new GameObject();
        object.yaw = (float) Math.PI / 2;
        object.pitch = (float) Math.PI / 4;
        object.scale = new Vec3(0.5f, 0.5f, 0.5f);
        object.updateMatrix();
        // -Z pitched up 45 degrees, then turned left a quarter
        assertVec(new Vec3(-0.70711f, 0.70711f, 0), object.forward);
        assertVec(new Vec3(0, 0, -1), object.right);
    }
}
