/*
 * Stand-in for androidx.databinding's runtime (not served on Maven Central): a small working
 * replacement, see README. In place of the generated mapper, the binding class is found by data
 * binding's naming rule: <package>.databinding.<LayoutName>BindingImpl, or <LayoutName>Binding.
 */
package androidx.databinding;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

public class DataBindingUtil {

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Only the first child is bound, and with a null component. androidx instead binds every
        // added view and passes its default component.
        return bind(content.getChildAt(0), layoutId);
    }

    @SuppressWarnings("unchecked")
    private static <T extends ViewDataBinding> T bind(View root, int layoutId) {
        String layout = root.getResources().getResourceEntryName(layoutId);
        StringBuilder name = new StringBuilder(root.getContext().getPackageName()).append(".databinding.");
        for (String part : layout.split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        name.append("Binding");
        ClassLoader loader = root.getContext().getClassLoader();
        try {
            Class<?> type;
            try {
                type = Class.forName(name + "Impl", true, loader);
            } catch (ClassNotFoundException e) {
                type = Class.forName(name.toString(), true, loader);
            }
            return (T) type.getConstructor(DataBindingComponent.class, View.class).newInstance(null, root);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("No binding class for layout " + layout, e);
        }
    }
}
