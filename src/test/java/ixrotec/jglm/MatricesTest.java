/*
 * Pins the matrix conventions GameCamera and GameObject rely on. Mat4.multiply applies its
 * right-hand matrix first, and rotation follows the right-hand rule about an axis of any length.
 * Mat4.store writes column-major, and the expected transform results show a division by w.
 */
package ixrotec.jglm;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.FloatBuffer;

import org.junit.jupiter.api.Test;

class MatricesTest {
    /**
     * Absolute tolerance 1e-4 per component.
     */
    private static void assertVec(Vec3 expected, Vec3 actual) {
        assertTrue(expected.equalsWithEpsilon(actual, 1e-4f), "expected " + expected + " but was " + actual);
    }

    @Test
    void perspectiveMapsNearAndFarToMinusOneAndOne() {
        // With 90 degrees, tan 45° = 1, so x is scaled by 1/aspect = 0.5; the near plane z = −1
        // maps to depth −1 and the far plane z = −3 maps to 1.
        Mat4 p = Matrices.perspective(90, 2, 1, 3);
        assertVec(new Vec3(0.5f, 1, -1), p.transform(new Vec3(1, 1, -1), 1));
        assertVec(new Vec3(0, 0, 1), p.transform(new Vec3(0, 0, -3), 1));
    }

    @Test
    void lookAtPutsTheTargetDownMinusZ() {
        // From (3,0,0) towards the origin, world -Z lies to the right
        Mat4 v = Matrices.lookAt(new Vec3(3, 0, 0), new Vec3(0, 0, 0), new Vec3(0, 1, 0));
        assertVec(new Vec3(0, 0, -3), v.transform(new Vec3(0, 0, 0), 1));
        // Relative to the eye, the point is (−3,2,−1); right = forward × up = (0,0,−1), giving
        // view x 1, y 2 and z −3.
        assertVec(new Vec3(1, 2, -3), v.transform(new Vec3(0, 2, -1), 1));
    }

    @Test
    void rotateTurnsCounterClockwiseAroundTheAxis() {
        assertVec(new Vec3(0, 0, -1), Matrices.rotate((float) Math.PI / 2, new Vec3(0, 1, 0)).transform(new Vec3(1, 0, 0), 0));
        // The axis (2,0,0) acts as unit X: a quarter turn takes +Y to +Z.
        assertVec(new Vec3(0, 0, 1), Matrices.rotate((float) Math.PI / 2, new Vec3(2, 0, 0)).transform(new Vec3(0, 1, 0), 0));
    }

    @Test
    void multiplyAppliesTheRightHandMatrixFirst() {
        Mat4 t = Matrices.translate(new Vec3(1, 2, 3)), s = Matrices.scale(new Vec3(2, 2, 2));
        // t·s scales first, so (1,1,1) becomes (2,2,2) and then (3,4,5); s·t translates first, so
        // (2,3,4) then becomes (4,6,8).
        assertVec(new Vec3(3, 4, 5), t.multiply(s).transform(new Vec3(1, 1, 1), 1));
        assertVec(new Vec3(4, 6, 8), s.multiply(t).transform(new Vec3(1, 1, 1), 1));
    }

    @Test
    void storeWritesColumnMajor() {
        FloatBuffer buff = FloatBuffer.allocate(16);
        // The product has 2 on the diagonal and column (2,4,6,2), whose translation lands in
        // floats 12..14.
        Matrices.translate(new Vec3(1, 2, 3)).multiply(new Mat4(2)).store(buff);
        assertArrayEquals(new float[] { 2, 0, 0, 0, 0, 2, 0, 0, 0, 0, 2, 0, 2, 4, 6, 2 }, buff.array());
    }
}
