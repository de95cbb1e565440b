package aiuto.app.data;

import static aiuto.Steps.start;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.LinearLayout;

import in.meltetor.aiuto.MainActivity;
import in.meltetor.aiuto.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdSetupTest {

    @Test
    public void googleAdsFailingAgainKeepOneFallbackBanner() {
        MainActivity main = start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        LinearLayout ads = (LinearLayout) main.findViewById(R.id.adLayout);
        ads.removeAllViews();
        AdSetup setup = new AdSetup(main);
        setup.adListener.onAdFailedToLoad(3);
        setup.adListener.onAdFailedToLoad(3);
        assertEquals(1, ads.getChildCount());
    }
}
