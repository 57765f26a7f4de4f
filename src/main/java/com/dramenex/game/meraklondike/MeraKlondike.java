/*
 * Application entry point. create builds a tiled 3D table top, a shadow-casting directional light,
 * the Klondike game and the logo. resize places the perspective camera so that the table fills the
 * view, and sets up a pixel-space orthographic camera for 2D overlays. Each render frame shows the
 * logo until it hides. After that it checks for game over, notifies the observer once, then
 * updates the game and draws it in a shadow depth pass and a visible pass, unless the observer
 * reports an ad on screen. The class is also the ad subject and holds a single observer.
 */
package com.dramenex.game.meraklondike;

import com.badlogic.gdx.ApplicationAdapter;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.PerspectiveCamera;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.VertexAttributes;
import com.badlogic.gdx.graphics.g3d.Environment;
import com.badlogic.gdx.graphics.g3d.Material;
import com.badlogic.gdx.graphics.g3d.Model;
import com.badlogic.gdx.graphics.g3d.ModelBatch;
import com.badlogic.gdx.graphics.g3d.ModelInstance;
import com.badlogic.gdx.graphics.g3d.attributes.ColorAttribute;
import com.badlogic.gdx.graphics.g3d.attributes.TextureAttribute;
import com.badlogic.gdx.graphics.g3d.environment.DirectionalShadowLight;
import com.badlogic.gdx.graphics.g3d.utils.DepthShaderProvider;
import com.badlogic.gdx.graphics.g3d.utils.MeshPartBuilder;
import com.badlogic.gdx.graphics.g3d.utils.ModelBuilder;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.utils.viewport.Viewport;

import java.util.Random;

public class MeraKlondike extends ApplicationAdapter implements AdObserver {
	ModelBatch modelBatch;
	PerspectiveCamera cam;
	Environment environment;
	MyGame game;
	DirectionalShadowLight shadowLight;
	ModelBatch shadowBatch;
	OrthographicCamera camera;
	public static final float MINIMUM_VIEWPORT_SIZE = 11.5f;
	private Texture texture;
	ModelInstance tableTop;
	Model tableTopModel;
	Viewport viewport;
	LogoMC logo;
    int showLogoCount=0;

    boolean testing=true;


    @Override
	public void create () {
		// Once resume has run, create builds nothing and leaves the existing objects in place.
		if(isResumed){

		}
		else {
			modelBatch = new ModelBatch();
			cam = new PerspectiveCamera();
			cam.position.set(0f, 0, 20);
			cam.lookAt(0, 0, 0);

			Random rand = new Random(System.currentTimeMillis());
			// rand.nextInt() % 8 lies in -7..7, so abs plus 1 picks tile1.png to tile8.png. For
			// example, -13 % 8 = -5 gives 6.
			int n = Math.abs(rand.nextInt() % 8) + 1;
			String txName = "tile" + n + ".png";
			texture = new Texture(txName);

			// Repeat wrap is needed because the UV range 0..12 below tiles the texture 12 times
			// along each axis.
			texture.setWrap(Texture.TextureWrap.Repeat,Texture.TextureWrap.Repeat);
			int attributes = VertexAttributes.Usage.Position | VertexAttributes.Usage.Normal | VertexAttributes.Usage.TextureCoordinates;

			ModelBuilder modelBuilder = new ModelBuilder();
			modelBuilder.begin();
			MeshPartBuilder mpb = modelBuilder.part("top", GL20.GL_TRIANGLES, attributes, new Material(TextureAttribute.createDiffuse(texture)));
			final float SIZE = MINIMUM_VIEWPORT_SIZE;
			// The quad spans ±11.5 in x and y (23 units across), with its normal facing +z toward
			// the camera.
			final float TOP = SIZE, LEFT = -SIZE, BOTTOM = -SIZE, RIGHT = SIZE;
			final float T_TOP = 12f, T_LEFT = 0f, T_BOT = 0f, T_RIGHT = 12f;
			mpb.setUVRange(T_LEFT, T_BOT, T_RIGHT, T_TOP);
			mpb.rect(LEFT, TOP, 0, LEFT, BOTTOM, 0, RIGHT, BOTTOM, 0, RIGHT, TOP, 0, 0, 0, 1);
			tableTopModel = modelBuilder.end();
			tableTop = new ModelInstance(tableTopModel);
			tableTop.transform.idt();
			// Moved 0.2 units behind z = 0 so that it lies beneath anything drawn at z = 0.
			tableTop.transform.setTranslation(0f, 0, -.2f);

			shadowBatch = new ModelBatch(new DepthShaderProvider());

			// The shadow map is 1024×1024 and covers a 50×50 area, with depth range 1 to 20.
			shadowLight = new DirectionalShadowLight(1024, 1024, 50f, 50f, 1f, 20f);
			shadowLight.set(0.8f, 0.8f, 0.8f, -0.04f, -0.4f, -1.4f);
			environment = new Environment();
			environment.set(new ColorAttribute(ColorAttribute.AmbientLight, 0.4f, 0.4f, 0.4f, 1f));
			environment.add(shadowLight);
			// Setting shadowMap lets the visible pass sample the depth map that the light fills.
			environment.shadowMap = shadowLight;
            game = new Klondike(this);

			game.setCam(cam);
			game.ServeCards(false);

			camera = new OrthographicCamera();
			int h = Gdx.graphics.getHeight();
			int w = Gdx.graphics.getWidth();
			logo = new LogoMC();
			logo.setScreenSize(w, h);
			logo.setVisible(true);
			game.setScreenSize(w, h);
		}
	}

    @Override
    public void resize(int width, int height) {
        super.resize(width, height);
		float sz= MINIMUM_VIEWPORT_SIZE/2;
		if (height > width) {
			// In portrait, sz grows by height/width, so the visible width still covers 11.5 units.
			// On 800×1280, sz = 5.75 × 1.6 = 9.2.
			sz*=(float)height/width;
		}
		float halfFov = MathUtils.degreesToRadians * cam.fieldOfView/2f;
		// This distance makes sz exactly half the visible height. With the default 67° field of
		// view, tan(33.5°) ≈ 0.662, so sz 5.75 gives about 8.69.
		float distY = sz / (float)Math.tan(halfFov);

		game.resize(width,height);
        cam.viewportWidth=width;
        cam.viewportHeight=height;
        cam.position.set(0f, 0, distY);
        cam.lookAt(0, 0, 0);
        cam.update();

        camera.viewportHeight=height;
        camera.viewportWidth=width;
        // Centring at half the screen makes the orthographic camera map pixel coordinates with
        // (0,0) at the bottom-left; the logo, banner and menu draw in that space.
        camera.position.set(width/2f, height/2f, 0.5f);
        camera.update();
    }
    public void showAd(){
        notifyObservers();
    }
	@Override
	public void render () {
        // No clearing or drawing happens while paused; resume clears the flag.
        if(isPaused)
            return;
		Gdx.gl.glClearColor(0.4f,0.3f,0.4f,1);

		float dt = Gdx.graphics.getDeltaTime();
		logo.update(dt);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT | GL20.GL_DEPTH_BUFFER_BIT);
		if(logo.isVisible()) {
			logo.render(camera);
		}
		else {
            // On the first frame after the logo hides, showLogoCount goes from 0 to 1, and the
            // block below takes it to 2 in the same frame, so this path notifies the observer only
            // once.
            if(showLogoCount==0) {
                showLogoCount++;
            }
            // Klondike returns true only on the frame after the game-over banner hides, and that
            // starts a new serve.
            if (game.gameOver())
                game.ServeCards(true); // game over

            if(showLogoCount==1) {
                notifyObservers();
                showLogoCount++;
            }
            // While the observer reports an ad on screen, the game neither updates nor draws, and
            // the screen shows only the clear colour.
            if(myObserver!=null && myObserver.isAdShowing()) {
            }
            else {

                game.update(dt);
                try {
                    // The first pass renders the game's models into the light's depth map. The
                    // table top is left out, so it receives shadows but casts none.
                    shadowLight.begin(Vector3.Zero, Vector3.Zero);
                    shadowBatch.begin(shadowLight.getCamera());
                    game.render(environment, shadowBatch);
                    shadowBatch.end();
                    shadowLight.end();
                    /*
                     * draw table top
                     */
                    modelBatch.begin(cam);
                    modelBatch.render(tableTop, environment);
                    modelBatch.end();

                    /*
                     * draw card holder and cards
                     *
                     */
                    modelBatch.begin(cam);
                    game.drawOutline();
                    game.render(environment, modelBatch);
                    modelBatch.end();
                    // Text and menu are drawn after the 3D passes so that they appear on top.
                    game.renderText();
                    game.renderMenu(camera);
                } catch (Exception e) {
                    // End the passes the exception left open, so that the next frame can begin
                    // them again.
                    if (shadowBatch.getCamera() != null) {
                        shadowBatch.end();
                        shadowLight.end();
                    }
                    if (modelBatch.getCamera() != null) modelBatch.end();
                }
            }
		}
	}
    /**
     * pause sets isPaused, and resume sets isResumed and clears isPaused.
     */
    boolean isPaused=false;
    boolean isResumed=false;
    @Override
    public void pause() {
        super.pause();
        isPaused=true;
    }

    @Override
    public void resume() {
        super.resume();
        isResumed=true;
        isPaused=false;
    }

    @Override
	public void dispose () {
		modelBatch.dispose();
		tableTopModel.dispose();
		shadowBatch.dispose();
		shadowLight.dispose();
		texture.dispose();
		game.dispose();
	}

    /**
     * Only one observer is kept: register replaces any earlier one, and unregister clears it
     * whatever argument is passed.
     */
    MyObserver myObserver;
    @Override
    public void register(MyObserver observer) {
        myObserver=observer;
    }

    @Override
    public void unregister(MyObserver observer) {
        myObserver=null;
    }

    @Override
    public void notifyObservers() {
        // Always passes true, and does nothing if no observer is registered.
        if(myObserver!=null)
            myObserver.update(true);
    }
}
