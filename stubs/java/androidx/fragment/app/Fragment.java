// Stand-in, for compiling only, of AndroidX's Fragment: the picture selector (pictureselector
// v2.7.3-rc10) overloads PictureSelector.create(Activity) with create(androidx Fragment), and javac
// needs this type to choose between them. The app is on the support library and hands the
// selector its activities; AndroidX itself stays out of the build.
package androidx.fragment.app;

public class Fragment {
}
