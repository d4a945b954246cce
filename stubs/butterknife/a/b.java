package butterknife.a;

import android.view.View;

/**
 * Stand-in for ButterKnife's minified Utils: a(View, int, String, Class) finds a required view and
 * casts it, and throws, naming the field, when it is missing.
 */
public final class b {
    private b() {
    }

    public static <T> T a(View source, int id, String who, Class<T> cls) {
        View view = source.findViewById(id);
        if (view == null) {
            throw new IllegalStateException("Required view with ID " + id + " for " + who + " was not found.");
        }
        return cls.cast(view);
    }
}
