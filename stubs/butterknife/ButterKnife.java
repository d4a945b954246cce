package butterknife;

import android.app.Activity;
import android.view.View;

/**
 * Stand-in for ButterKnife's runtime: bind creates the target class's generated
 * &lt;Name&gt;_ViewBinding(target, View), or gives an Unbinder that does nothing where the class
 * has none.
 */
public final class ButterKnife {
    private ButterKnife() {
    }

    public static Unbinder bind(Activity target) {
        return bind(target, target.getWindow().getDecorView());
    }

    public static Unbinder bind(Object target, View source) {
        Class<?> targetClass = target.getClass();
        try {
            Class<?> bindingClass = targetClass.getClassLoader().loadClass(targetClass.getName() + "_ViewBinding");
            return (Unbinder) bindingClass.getConstructor(targetClass, View.class).newInstance(target, source);
        } catch (ClassNotFoundException e) {
            return new Unbinder() {
                @Override
                public void unbind() {
                }
            };
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Unable to create binding for " + targetClass.getName(), e);
        }
    }
}
