/*
 * Checks two core helpers with plain JUnit and no Android runtime. GsonUtil must parse JSON into
 * the concrete ArrayList and Map that callers cast to. PriceUtils must render prices with two
 * decimals.
 */
package com.galdetor.mobile.am;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.galdetor.mobile.am.core.utils.GsonUtil;
import com.galdetor.mobile.am.magic.utils.PriceUtils;
import com.galdetor.mobile.am.productlist.bean.FirstCategoryBean;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;

/** Rules of the core that the jobs rest on: answer parsing and price texts. */
public class CoreRulesTest {

	@Test
	public void gsonUtilBuildsTheListAndMapTheCallersCastTo() {
		Object list = GsonUtil.jsonToList("[{\"hsid\":\"1\",\"categoryName\":\"瓷砖\"},{\"hsid\":\"2\",\"categoryName\":\"地板\"}]",
				new TypeToken<ArrayList<FirstCategoryBean>>() {
				}.getType());
		assertTrue(list instanceof ArrayList);
		// The cast is unchecked, so reading a field from the second element proves the elements
		// were built as FirstCategoryBean objects. Generic maps would fail here with a
		// ClassCastException.
		assertEquals("地板", ((ArrayList<FirstCategoryBean>) list).get(1).getCategoryName());

		// the total points answer is read as HashMap<String, Double>
		Map<?, ?> points = GsonUtil.jsonToMap("{\"totalPoint\":120}");
		assertEquals(120.0, (Double) points.get("totalPoint"), 0);
	}

	@Test
	public void pricesShowTwoDecimalsThatParseBack() {
		assertEquals("37.50", PriceUtils.priceFormatPoint(37.5));
		// 0.125 is exact in binary, so expecting 0.13 pins the rounding of a half upward rather
		// than to the even 0.12.
		assertEquals("0.13", PriceUtils.priceFormatPoint(0.125));
		assertEquals(1234.5, Double.parseDouble(PriceUtils.priceFormatPoint(1234.5)), 0);
		assertEquals("¥ 8.00", PriceUtils.priceFormat(8, "¥ 0.00"));
	}
}
