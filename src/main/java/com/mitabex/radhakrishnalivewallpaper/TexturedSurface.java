/*
 * Keeps a ripple height field on a regular grid and draws the grid as one textured libGDX mesh.
 * The constructor lays out fixed vertex positions and the triangle indices once and compiles the
 * shader, so it needs a live GL context. touchScreen only writes dips into heights. Each render
 * first steps the wave and swaps the two height arrays, then rewrites every vertex's texture
 * coordinates from the new slopes, uploads them and draws. Heights and vertices share one
 * row-major index, k = j * (width + 1) + i.
 */
package com.mitabex.radhakrishnalivewallpaper;

import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Plane;
import com.badlogic.gdx.math.Vector3;

/**
 * Water surface carrying the wallpaper image: a grid of width by height world units at depth z
 * from (x, y), one vertex a unit, with the image stretched over all of it. Touches push the water
 * down; each render steps a damped ripple wave and shifts the texture coordinates by the water's
 * slope, so the image ripples.
 */
public class TexturedSurface {

    /**
     * Share of the wave kept at each step, so a ripple dies away over a few seconds of frames.
     */
    private static final float DAMPING = 0.96f;
    /**
     * A touch pushes the water down this far at its centre, less towards its radius in units.
     */
    private static final float TOUCH_DEPTH = 1f;
    /**
     * Only vertices strictly closer than this are moved, which with whole-unit offsets is the 3 by
     * 3 block round the centre; a diagonal neighbour at 1.41 units gets 1 - 1.41 / 2, about 0.29
     * of TOUCH_DEPTH.
     */
    private static final int TOUCH_RADIUS = 2;
    /**
     * Texture coordinate shift for a slope of one.
     */
    private static final float REFRACTION = 0.02f;

    /**
     * Passes texture coordinates through untouched; the ripple lives only in the per-vertex
     * coordinates that render writes.
     */
    private static final String VERTEX_SHADER = "attribute vec4 a_position;\n"
            + "attribute vec2 a_texCoord0;\n"
            + "uniform mat4 u_projTrans;\n"
            + "varying vec2 v_texCoords;\n"
            + "void main() {\n"
            + "    v_texCoords = a_texCoord0;\n"
            + "    gl_Position = u_projTrans * a_position;\n"
            + "}\n";
    /**
     * The GL_ES guard gives fragment shaders on ES the default float precision they require.
     */
    private static final String FRAGMENT_SHADER = "#ifdef GL_ES\n"
            + "precision mediump float;\n"
            + "#endif\n"
            + "varying vec2 v_texCoords;\n"
            + "uniform sampler2D u_texture;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(u_texture, v_texCoords);\n"
            + "}\n";

    /**
     * Grid size in cells; each row has width + 1 vertices.
     */
    int width;
    private int height;
    private float x, y;
    private Texture texture;
    /**
     * The plane z = depth with normal +z, which pick rays are intersected with.
     */
    private Plane plane;
    /**
     * Water height at each vertex, row by row from the bottom: this step's and the step before.
     * The border rows and columns stay at rest.
     */
    float[] heights, previousHeights;
    /**
     * x, y, z, u, v of each vertex, in the order of heights.
     */
    private float[] vertices;
    private Mesh mesh;
    private ShaderProgram shader;
    /**
     * Reused for every touch instead of allocating a vector each time.
     */
    private Vector3 touchPoint = new Vector3();

    public TexturedSurface(float z, float x, float y, int width, int height, Texture texture) {
        this.width = width;
        this.height = height;
        this.x = x;
        this.y = y;
        this.texture = texture;
        this.plane = new Plane(new Vector3(0, 0, 1), new Vector3(0, 0, z));

        // One vertex per grid corner, e.g. 41 by 73 cells give 42 * 74 = 3108.
        int count = (width + 1) * (height + 1);
        heights = new float[count];
        previousHeights = new float[count];
        vertices = new float[count * 5];
        // Positions are written only here; render rewrites just u and v at offsets 3 and 4.
        for (int j = 0, v = 0; j <= height; j++) {
            for (int i = 0; i <= width; i++, v += 5) {
                vertices[v] = x + i;
                vertices[v + 1] = y + j;
                vertices[v + 2] = z;
            }
        }

        // Two triangles a cell.
        short[] indices = new short[width * height * 6];
        // corner is vertex (i, j) and above is (i, j + 1); both triangles wind counter-clockwise
        // seen from +z.
        for (int j = 0, n = 0; j < height; j++) {
            for (int i = 0; i < width; i++) {
                short corner = (short) (j * (width + 1) + i);
                short above = (short) (corner + width + 1);
                indices[n++] = corner;
                indices[n++] = (short) (corner + 1);
                indices[n++] = above;
                indices[n++] = (short) (corner + 1);
                indices[n++] = (short) (above + 1);
                indices[n++] = above;
            }
        }
        // Not static, since the vertices are uploaded again every frame; 3 position floats plus 2
        // texture floats match the 5-float stride.
        mesh = new Mesh(false, count, indices.length, VertexAttribute.Position(), VertexAttribute.TexCoords(0));
        mesh.setIndices(indices);
        shader = new ShaderProgram(VERTEX_SHADER, FRAGMENT_SHADER);
    }

    /**
     * Pushes the water down around the point of the surface under the given screen pixel.
     */
    public void touchScreen(Camera camera, int screenX, int screenY) {
        // A ray parallel to the plane or pointing away from it leaves the water as it is.
        if (!Intersector.intersectRayPlane(camera.getPickRay(screenX, screenY), plane, touchPoint)) {
            return;
        }
        // Nearest vertex to the hit, e.g. a hit at (10.25, 54.75) on a surface at x = y = 0 gives
        // vertex (10, 55).
        int centreI = Math.round(touchPoint.x - x);
        int centreJ = Math.round(touchPoint.y - y);
        // The bounds keep the border at rest and keep render's neighbour reads inside the array; a
        // touch beyond the grid gives an empty range.
        for (int j = Math.max(1, centreJ - TOUCH_RADIUS); j <= Math.min(height - 1, centreJ + TOUCH_RADIUS); j++) {
            for (int i = Math.max(1, centreI - TOUCH_RADIUS); i <= Math.min(width - 1, centreI + TOUCH_RADIUS); i++) {
                float distance = (float) Math.hypot(i - centreI, j - centreJ);
                if (distance < TOUCH_RADIUS) {
                    // Subtracts, so repeated touches deepen the dip: the centre drops by
                    // TOUCH_DEPTH, a side neighbour by half of it.
                    heights[j * (width + 1) + i] -= TOUCH_DEPTH * (1 - distance / TOUCH_RADIUS);
                }
            }
        }
    }

    /**
     * Steps the wave and draws the surface through the camera. The image is the texture on unit
     * 0; with bindTexture the surface binds the texture it was made with there first, otherwise
     * it draws whatever the caller bound.
     */
    public void render(Camera camera, boolean bindTexture) {
        // Each step computes new = (sum of the four neighbours / 2 - value two steps back) *
        // DAMPING into previousHeights, which is read only at k before it is overwritten; e.g.
        // flat water beside a -1 gives (-0.5 - 0) * 0.96 = -0.48.
        int columns = width + 1;
        for (int j = 1; j < height; j++) {
            for (int i = 1; i < width; i++) {
                int k = j * columns + i;
                previousHeights[k] = ((heights[k - 1] + heights[k + 1] + heights[k - columns] + heights[k + columns]) / 2
                        - previousHeights[k]) * DAMPING;
            }
        }
        // After the swap heights holds the new step and previousHeights the one it came from;
        // without it the next step would reuse stale values.
        float[] next = previousHeights;
        previousHeights = heights;
        heights = next;

        // Image top (v 0) at the top row of the grid.
        for (int j = 0, v = 0; j <= height; j++) {
            for (int i = 0; i <= width; i++, v += 5) {
                int k = j * columns + i;
                // A difference across the neighbours, clamped at the row ends so edge vertices use
                // one side; flat water gives 0 and the plain mapping, e.g. vertex (width, 0) gets
                // u 1, v 1.
                float slopeX = heights[Math.min(k + 1, j * columns + width)] - heights[Math.max(k - 1, j * columns)];
                // Same in the vertical direction, clamped at the bottom and top rows.
                float slopeY = heights[j < height ? k + columns : k] - heights[j > 0 ? k - columns : k];
                // A slope of 0.5 shifts u by 0.01, a hundredth of the image.
                vertices[v + 3] = (float) i / width + slopeX * REFRACTION;
                // Subtracted because v runs downwards while j runs upwards.
                vertices[v + 4] = 1 - (float) j / height - slopeY * REFRACTION;
            }
        }
        mesh.setVertices(vertices);

        if (bindTexture) {
            texture.bind(0);
        }
        // The shader is bound before its uniforms are set; unit 0 here matches the unit the
        // texture is bound to.
        shader.bind();
        shader.setUniformMatrix("u_projTrans", camera.combined);
        shader.setUniformi("u_texture", 0);
        mesh.render(shader, GL20.GL_TRIANGLES);
    }
}
