// Test-only stand-in for the platform's EGLContext, whose EGL is native and can't load under
// Robolectric. Its EGL answers defaults and offers one config, enough for libGDX's backend to
// set up its GL surface view; the tests hand the backend a mock GL device and drive its frames.
package javax.microedition.khronos.egl;

import java.lang.reflect.Proxy;

import javax.microedition.khronos.opengles.GL;

public abstract class EGLContext {

    /**
     * The config count sits in argument 4, so callers see one matching config while its slot in
     * the config array stays null.
     */
    private static final EGL EGL_INSTANCE = (EGL) Proxy.newProxyInstance(EGLContext.class.getClassLoader(),
            new Class<?>[]{EGL10.class}, (proxy, method, args) -> {
                if (method.getName().equals("eglChooseConfig")) {
                    ((int[]) args[4])[0] = 1;
                    return true;
                }
                Class<?> type = method.getReturnType();
                // Every other call answers false, 0 or null by return type, void methods included.
                return type == boolean.class ? Boolean.FALSE : type == int.class ? Integer.valueOf(0) : null;
            });

    public static EGL getEGL() {
        return EGL_INSTANCE;
    }

    public abstract GL getGL();
}
