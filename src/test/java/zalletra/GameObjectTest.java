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
        // Scaling by half still leaves forward and right at unit length, because updateMatrix
        // normalizes them.
        object.scale = new Vec3(0.5f, 0.5f, 0.5f);
        object.updateMatrix();
        // -Z pitched up 45 degrees, then turned left a quarter
        assertVec(new Vec3(-0.70711f, 0.70711f, 0), object.forward);
        assertVec(new Vec3(0, 0, -1), object.right);
    }

    @Test
    void childrenFollowTheBodyAndTurretTurns() {
        // The tank game's hierarchy: body, turret at its pivot, barrel at the turret's front
        GameObject body = new GameObject(), turret = new GameObject(), barrel = new GameObject();
        body.position = new Vec3(10, 0, 5);
        body.yaw = (float) Math.PI / 2;
        turret.position = new Vec3(0, 1.10049f, -0.2304f);
        turret.yaw = (float) Math.PI / 2;
        barrel.position = new Vec3(0, 0.27534008f, -1.9148f);
        body.attachChild(turret);
        turret.attachChild(barrel);
        body.updateMatrix(true);

        // The body faces -X; the turret, a further quarter turn, faces +Z
        assertVec(new Vec3(-1, 0, 0), body.forward);
        // The body's yaw turns the turret's -0.2304 along Z into -0.2304 along X, and 10 - 0.2304
        // = 9.7696.
        assertVec(new Vec3(9.7696f, 1.10049f, 5), turret.transformPoint(new Vec3(0, 0, 0)));
        // The turret faces +Z, so 1.9148 forward gives 5 + 1.9148; the height is 1.10049 +
        // 0.27534.
        assertVec(new Vec3(9.7696f, 1.37583f, 6.9148f), barrel.transformPoint(new Vec3(0, 0, 0)));
        assertVec(new Vec3(9.7696f, 1.37583f, 8.0148f), barrel.transformPoint(new Vec3(0, 0, -1.1f)));
        assertVec(new Vec3(0, 0, 1), barrel.transformDirection(new Vec3(0, 0, -1)));
    }
}
