/*
 * Models one playing card as a suit and pip plus a two-sided mesh built from its front and back
 * sprites. The front quad sits at z 0.01 facing +z, and the back quad sits at -0.01 facing -z.
 * update turns state, angle and position into the transform matrix: closed cards are turned to
 * show their back, open cards show their face, and transition cards rotate about Y by angle. Cards
 * rise in z as the angle nears 90 degrees. intersects supports ray picking, and getNumber gives a
 * 0 to 51 identity used elsewhere to look cards up.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Matrix4;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;

public class Card {
    public final Suit suit;
    public final Pip pip;
    public final float[] vertices;
    public final short[] indices;
    public static final float CARD_WIDTH = 1.5f;        // in world units
    public static final float CARD_HEIGHT = 2.1f;
    public static final float HALF_WIDTH = CARD_WIDTH / 2;
    public static final float HALF_HEIGHT = CARD_HEIGHT / 2;
    public static final float MINIMUM_VIEWPORT_SIZE = 7.5f;
    public Vector3 position = new Vector3();
    CardActions actions;
    /**
     * Rotation in degrees. update applies it about Z when the card is closed or open, and about Y
     * when it is in transition.
     */
    public float angle;
    public final Matrix4 transform = new Matrix4();
    public final Vector3 dimensions = new Vector3();
    Mesh mesh;
    MeshBuilder meshBuilder;
    Renderable renderable;

    public int getState() {
        return state;
    }
    public void setState(int state) {
        this.state = state;
    }

    int state = 0;                                      // 0 = closed, 1 = transition, 2 = open

    public Card(final Suit suit, final Pip pip, Sprite back, Sprite front) {
        // Both sprites must share one texture so that a single mesh and material can draw both
        // faces.
        assert front.getTexture() == back.getTexture();
        this.suit = suit;
        this.pip = pip;
        // Centring each sprite on the origin puts the mesh around the card's local origin, so
        // rotations in update pivot on the card's centre.
        front.setPosition(-front.getWidth() * 0.5f, -front.getHeight() * 0.5f);
        back.setPosition(-back.getWidth() * 0.5f, -back.getHeight() * 0.5f);
        vertices = convert(front.getVertices(), back.getVertices());
        // Two quads of four vertices each, drawn as two triangles per quad. Vertices 0 to 3 form
        // the front and 4 to 7 form the back.
        indices = new short[]{0, 1, 2, 2, 3, 0, 4, 5, 6, 6, 7, 4};
        actions = new CardActions();
        dimensions.set(CARD_WIDTH, CARD_HEIGHT, 0.02f);
        angle = 0f;
    }

    /**
     * Each sprite vertex has 5 floats (x, y, packed colour, u, v), so offsets 0/1 and 3/4 are read
     * and colour is skipped. Each output vertex has 8 floats: position, normal and texture
     * coordinates. The front takes sprite vertices in order 1,0,3,2 and the back in order 0,1,2,3,
     * so the two quads wind in opposite directions.
     */
    private static float[] convert(float[] front, float[] back) {
        return new float[]{front[5], front[6], 0.01f, 0f, 0f, 1f, front[8], front[9], front[0], front[1], 0.01f, 0f, 0f, 1f, front[3], front[4],
                front[15], front[16], 0.01f, 0f, 0f, 1f, front[18], front[19], front[10], front[11], 0.01f, 0f, 0f, 1f, front[13], front[14],
                back[0], back[1], -0.01f, 0f, 0f, -1f, back[3], back[4], back[5], back[6], -0.01f, 0f, 0f, -1f, back[8], back[9],
                back[10], back[11], -0.01f, 0f, 0f, -1f, back[13], back[14], back[15], back[16], -0.01f, 0f, 0f, -1f, back[18], back[19]};
    }

    public void update() {
        // The lift grows with the angle. For example, angle 90 adds 0.65, while 0 or 180 adds
        // nothing, so spinning or flipping cards pass over their neighbours.
        float z = position.z + 0.65f * Math.abs(MathUtils.sinDeg(angle));
        switch (state) {
            case 0:         //closed
                // A closed card is turned 180 degrees about Y so its back faces the camera, then
                // spun about Z.
                transform.setToRotation(Vector3.Y, 180);
                transform.rotate(Vector3.Z, angle);
                break;
            case 2:
                transform.setToRotation(Vector3.Y, 0);
                transform.rotate(Vector3.Z, -angle);
                break;
            case 1:
                // A rotation of zero about X is the identity, so only the Y rotation by -angle
                // applies, turning the card over.
                transform.setToRotation(Vector3.X, 0);
                transform.rotate(Vector3.Y, -angle);
                break;
        }
        // The translation is applied after the rotations, so the card rotates about its own centre
        // before it is placed.
        transform.trn(position.x, position.y, z);
    }

    public int getNumber() {
        // For example, Hearts (ordinal 3) with Queen (ordinal 11) gives 3*13+11 = 50. The result
        // ranges from 0 to 51.
        return (suit.ordinal() * 13) + pip.ordinal();
    }

    public static enum Suit {
        Clubs("club", 0), Diamonds("diamond", 1), Spades("spade", 2), Hearts("heart", 3);
        public final String name;
        public final int index;
        Suit(final String name, int index) {
            this.name = name;
            this.index = index;
        }
    }

    public static enum Pip {
        Ace(1), Two(2), Three(3), Four(4), Five(5),
        Six(6), Seven(7), Eight(8), Nine(9), Ten(10),
        Jack(11), Queen(12), King(13);
        public final int value;
        public final int index;
        Pip(int value) {
            this.value = value;
            this.index = value-1;
        }
    }

    public float intersects(Ray ray) {
        float dst2 = -1f;
        // A quick box test treats position as the box centre and dimensions as its size.
        if (Intersector.intersectRayBoundsFast(ray, position, dimensions)) {
            // len is the distance along the ray to the point nearest the card centre. dst2 is the
            // squared distance from the centre to that point. A miss returns -1.
            float len = ray.direction.dot(position.x - ray.origin.x, position.y - ray.origin.y, position.z - ray.origin.z);
            dst2 = position.dst2(ray.origin.x + ray.direction.x * len, ray.origin.y + ray.direction.y * len, ray.origin.z + ray.direction.z * len);
        }
        return dst2;
    }
}
