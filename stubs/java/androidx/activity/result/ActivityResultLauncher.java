// Stand-in, for compiling only, of AndroidX's ActivityResultLauncher: the picture selector
// overloads forResult(int requestCode) with forResult(ActivityResultLauncher), and javac needs
// this type to choose between them. The app only uses request codes.
package androidx.activity.result;

public abstract class ActivityResultLauncher<I> {
}
