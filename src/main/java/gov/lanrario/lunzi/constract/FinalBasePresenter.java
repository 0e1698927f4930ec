package gov.lanrario.lunzi.constract;

import com.trello.rxlifecycle2.LifecycleTransformer;

/**
 * What a model needs from the presenter that started it: a transformer that ends the model's
 * request when the presenter's page is destroyed.
 */
public interface FinalBasePresenter {
    <T> LifecycleTransformer<T> bindUntilDestroy();
}
