package app.binding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import android.view.LayoutInflater;
import android.widget.FrameLayout;
import androidx.appcompat.view.ContextThemeWrapper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import judi.com.kottlinbase.R;

@RunWith(RobolectricTestRunner.class)
public class BindingInflateTest {
    private final LayoutInflater inflater = LayoutInflater.from(
            new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.Theme_KottlinBase));

    @Test
    public void inflatesLayoutByNumberAndFindsViewsByNumber() {
        ProgressButtonBinding binding = ProgressButtonBinding.inflate(inflater);
        assertSame(binding.actionButton, binding.getRoot().findViewById(2131230870));
        assertSame(binding.labelText, binding.getRoot().findViewById(2131231405));
        assertEquals(R.id.actionButton, binding.actionButton.getId());
    }

    @Test
    public void bindNamesTheFirstMissingView() {
        NullPointerException e = assertThrows(NullPointerException.class,
                () -> ProgressButtonBinding.bind(new FrameLayout(RuntimeEnvironment.getApplication())));
        assertEquals("Missing required view with ID: judi.com.kottlinbase:id/actionButton", e.getMessage());
    }
}
