package android.databinding;

/**
 * The app's binding component, as the data-binding compiler generates it: the app's layouts use no
 * instance binding adapters, so it declares no getters.
 */
public interface DataBindingComponent {
}
