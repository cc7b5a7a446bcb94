// Test-only stand-in for the platform's EGL10, whose constants are native objects that can't be
// made under Robolectric: here they are null, with the calls that libGDX's backend makes.
package javax.microedition.khronos.egl;

public interface EGL10 extends EGL {

    /**
     * All four are null, so a null display, context or surface equals the matching none value.
     */
    Object EGL_DEFAULT_DISPLAY = null;
    EGLContext EGL_NO_CONTEXT = null;
    EGLDisplay EGL_NO_DISPLAY = null;
    EGLSurface EGL_NO_SURFACE = null;

    /**
     * The proxy in EGLContext implements these; here it writes 1 into count, leaves the configs
     * slot null and returns true.
     */
    boolean eglChooseConfig(EGLDisplay display, int[] attributes, EGLConfig[] configs, int size, int[] count);

    EGLContext eglCreateContext(EGLDisplay display, EGLConfig config, EGLContext shared, int[] attributes);

    boolean eglDestroyContext(EGLDisplay display, EGLContext context);

    boolean eglGetConfigAttrib(EGLDisplay display, EGLConfig config, int attribute, int[] value);

    EGLContext eglGetCurrentContext();

    EGLDisplay eglGetDisplay(Object display);

    int eglGetError();

    boolean eglInitialize(EGLDisplay display, int[] version);

    boolean eglTerminate(EGLDisplay display);
}
