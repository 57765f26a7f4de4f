package com.dramenex.game.meraklondike;

import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Mesh;
import com.badlogic.gdx.graphics.VertexAttribute;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Renderable;
import com.badlogic.gdx.graphics.g3d.RenderableProvider;
import com.badlogic.gdx.graphics.g3d.utils.MeshBuilder;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.Disposable;
import com.badlogic.gdx.utils.Pool;

/**
 * The cards of one pile in pile order, drawn as one mesh with the pile's material.
 */
public class CardBatch extends Array<Card> implements RenderableProvider, Disposable {
    private final Material material;
    private final Mesh mesh;
    private final MeshBuilder meshBuilder;

    public CardBatch(Material material) {
        // Room for all 52 cards, 8 vertices and 12 indices each.
        mesh = new Mesh(false, 52 * 8, 52 * 12,
                VertexAttribute.Position(), VertexAttribute.Normal(), VertexAttribute.TexCoords(0));
        meshBuilder = new MeshBuilder();
        this.material = material;
    }

    /**
     * Rebuilds the mesh from every card's vertices, moved by its transform. An empty pile adds no
     * renderable. Each call takes a fresh renderable from the pool, so a shader that one batch
     * chose (the shadow pass's depth shader) is not kept for another.
     */
    @Override
    public void getRenderables(Array<Renderable> renderables, Pool<Renderable> pool) {
        if (size == 0) return;
        Renderable renderable = pool.obtain();
        renderable.material = material;
        meshBuilder.begin(mesh.getVertexAttributes());
        meshBuilder.part("cards", GL20.GL_TRIANGLES, renderable.meshPart);
        for (int i = 0; i < size; i++) {
            Card card = get(i);
            meshBuilder.setVertexTransform(card.transform);
            meshBuilder.addMesh(card.vertices, card.indices);
        }
        meshBuilder.end(mesh);
        renderables.add(renderable);
    }

    @Override
    public void dispose() {
        mesh.dispose();
    }
}
