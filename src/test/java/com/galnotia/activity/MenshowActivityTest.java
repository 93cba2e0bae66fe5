/*
 * Drives MenshowActivity under Robolectric against the server that ServerTest provides, opened
 * with string extras either for a category list or for a search, and checks paging, the empty hint
 * and where a tapped row leads. The static helpers read the activity's pull-to-refresh list: rows
 * counts only the wrapped goods adapter, loadMore taps the footer row, and hint reads the hint
 * container's visibility. Every check on loaded data goes through waitFor, since answers arrive
 * after the activity is set up.
 */
package com.galnotia.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.TextView;

import com.galnotia.ServerTest;
import com.galnotia.enity.Cos_Goods;
import com.galnotia.main.LoginActivity;
import com.galnotia.main.R;
import com.galnotia.widget.refresh.PullToRefreshListView;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MenshowActivityTest extends ServerTest {

	static MenshowActivity open(String... extras) {
		Intent i = new Intent();
		// Arguments are read as key, value pairs with k stepping by 2, so they must come in pairs:
		// open("title", "礼品", "id", "1") puts two extras.
		for (int k = 0; k < extras.length; k += 2) {
			i.putExtra(extras[k], extras[k + 1]);
		}
		// setup() takes the activity through create, start and resume, so its views exist when it
		// is returned.
		return Robolectric.buildActivity(MenshowActivity.class, i).setup().get();
	}

	static PullToRefreshListView list(MenshowActivity a) {
		return (PullToRefreshListView) a.findViewById(R.id.pullDownListView);
	}

	/** Goods rows shown (the list's own header and footer rows left out). */
	static int rows(MenshowActivity a) {
		HeaderViewListAdapter ad = (HeaderViewListAdapter) list(a).getAdapter();
		// A missing adapter or wrapped adapter counts as zero rows, so waitFor can poll this
		// before the first answer has arrived.
		return ad == null || ad.getWrappedAdapter() == null ? 0 : ad.getWrappedAdapter().getCount();
	}

	/** Taps the footer (load more); returns whether it was shown. */
	static boolean loadMore(MenshowActivity a) {
		HeaderViewListAdapter ad = (HeaderViewListAdapter) list(a).getAdapter();
		// The footer is the last position of the header-wrapping adapter, after the header and all
		// goods rows.
		View footer = ad.getView(ad.getCount() - 1, null, list(a));
		// A first child of zero height is read as a collapsed footer, meaning load-more is off.
		boolean shown = ((android.view.ViewGroup) footer).getChildAt(0).getLayoutParams().height != 0;
		// The click is made even on a hidden footer; the caller gets the visibility from before
		// the click.
		footer.performClick();
		return shown;
	}

	static boolean hint(MenshowActivity a) {
		return a.findViewById(R.id.tis_lin).getVisibility() == View.VISIBLE;
	}

	@Test
	public void categoryListsFiveAPageAndARowOpensTheGoods() {
		login();
		MenshowActivity a = open("title", "礼品", "id", "1");
		assertEquals("礼品", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
		// A page holds five goods, so the first answer for category 1 fills exactly five rows.
		waitFor(() -> rows(a) == 5);
		// Position 1 is the first goods row, because position 0 of the wrapping adapter is the
		// list's header.
		View row = list(a).getAdapter().getView(1, null, list(a));
		assertEquals("梦想星抱枕", ((TextView) row.findViewById(R.id.tv_shop_content)).getText().toString());
		assertEquals("￥39.9", ((TextView) row.findViewById(R.id.tv_shop_price)).getText().toString());
		assertEquals("400", ((TextView) row.findViewById(R.id.tv_shop_kabei)).getText().toString());

		loadMore(a);
		waitFor(() -> rows(a) == 6);
		// With the header at 0, position 6 is the sixth goods row, the one added by the second
		// page, whose id 6 must arrive as goodsId.
		list(a).performItemClick(null, 6, 0);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(MenBayActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(6L, detail.getLongExtra("goodsId", 0));
		List<Cos_Goods> goods = (List<Cos_Goods>) detail.getSerializableExtra("goodsList");
		assertEquals("梦想星明信片", goods.get(0).getName());
		assertEquals(1, goods.get(0).getPicVidList().size());
	}

	@Test
	public void searchPagesToItsEndAndEmptyAnswersShowTheHint() {
		// 7 names hold 梦想: pages of 5 and 2, then 110 turns load-more off (no hint past page 1)
		MenshowActivity search = open("fromwhat", "00", "title", "梦想");
		waitFor(() -> rows(search) == 5);
		loadMore(search);
		waitFor(() -> rows(search) == 7);
		loadMore(search);
		// Polling loadMore taps again on every check and stops once the footer was found hidden,
		// after the answer that ended paging.
		waitFor(() -> !loadMore(search));
		// page has moved to 3: pages 1 and 2 held goods and the third request got the ending
		// answer.
		assertEquals(3, search.page);
		assertEquals(false, hint(search));

		// no title to look for (107), a category without goods (110)
		MenshowActivity blank = open("fromwhat", "00", "title", "");
		MenshowActivity none = open("title", "其他", "id", "9");
		// Both activities load at once, so a single wait covers both hints.
		waitFor(() -> hint(blank) && hint(none));
		assertEquals(0, rows(blank) + rows(none));
	}

	@Test
	public void list600IsOnePageAndARowAsksForLoginFirst() {
		MenshowActivity a = open("title", "推荐", "id", "600");
		waitFor(() -> rows(a) == 5);
		// Five rows make the only page, so the footer is already hidden once they are in.
		assertEquals(false, loadMore(a));
		// This test never calls login(), so tapping the first goods row starts the login screen
		// instead of the goods page.
		list(a).performItemClick(null, 1, 0);
		Intent login = shadowOf(a).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
	}
}
