/*
 * Robolectric tests of FoldListView built straight from FoldListData. The helpers treat the first
 * child as the title view and the last child as the LinearLayout of item rows. The tests check
 * which title texts each FoldTitleType shows, that each FoldItemType gets its own row class with
 * FoldDividerView only between rows, that tapping a folding title hides and shows the rows (also
 * after the data is set again), and that an empty item list shows no arrow.
 */
package com.torvolia.debug

import android.view.View
import android.widget.LinearLayout
import com.torvolia.debug.bean.FoldItem
import com.torvolia.debug.bean.FoldItemType
import com.torvolia.debug.bean.FoldListData
import com.torvolia.debug.bean.FoldTitleExtraInfo
import com.torvolia.debug.bean.FoldTitleType
import com.torvolia.debug.util.DebugCommonUtil
import com.torvolia.debug.view.AdSourceInfoFoldItemView
import com.torvolia.debug.view.BasicInfoSubFoldItemView
import com.torvolia.debug.view.DebuggerInfoFoldItemView
import com.torvolia.debug.view.FoldDividerView
import com.torvolia.debug.view.FoldItemView
import com.torvolia.debug.view.FoldListView
import com.torvolia.debug.view.IntegrateStatusFoldItemView
import com.torvolia.debug.view.LeftTitleRightIconFoldItemView
import com.torvolia.debug.view.PlaceGroupFoldItemView
import com.torvolia.debug.view.PlaceListFoldItemView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class FoldListViewTest {

    @Before
    fun setUp() {
        // Views are built only after this, with the Robolectric application as the shared context.
        DebugCommonUtil.context = app
    }

    private fun foldList(data: FoldListData) = FoldListView(app).apply { setFoldListDataAndInitView(data) }

    /**
     * Item i is titled "item i" with the value "value i", so two types give "item 0" and "item 1"
     * and every row stays distinct.
     */
    private fun items(vararg types: FoldItemType) = types.mapIndexed { i, type -> FoldItem("item $i", "value $i", type) }

    private val FoldListView.title get() = getChildAt(0)
    /**
     * With an empty item list the title is the only child, so this cast would fail; the empty-list
     * test avoids it.
     */
    private val FoldListView.itemsLayout get() = getChildAt(childCount - 1) as LinearLayout

    /** The texts of the title view's TextViews that are not hidden. */
    private fun FoldListView.titleTexts() =
        title.textViews().filter { it.visibility == View.VISIBLE }.map { it.text.toString() }

    @Test
    fun eachTitleTypeBuildsItsTitleFromTheData() {
        val arrow = foldList(FoldListData("Arrow", items(FoldItemType.BASIC_INFO)))
        assertEquals(listOf("Arrow"), arrow.titleTexts())
        // The default title type shows the title text alone, with its arrow visible.
        assertEquals(View.VISIBLE, arrow.title.findViewById<View>(R.id.torvolia_debug_iv_arrow).visibility)

        val three = foldList(FoldListData("Three", items(FoldItemType.BASIC_INFO), type = FoldTitleType.THREE_ELEMENT,
            extraTitleInfo = FoldTitleExtraInfo(rightTopText = "top")))
        assertEquals(listOf("Three", "top"), three.titleTexts())

        // Only texts set in the extra info are visible, so the four-element title's unset slots
        // stay hidden and leave no empty entries.
        val four = foldList(FoldListData("Four", items(FoldItemType.BASIC_INFO), type = FoldTitleType.FOUR_ELEMENT,
            extraTitleInfo = FoldTitleExtraInfo(leftBottomText = "switch", middleText = "price")))
        assertEquals(listOf("Four", "switch", "price"), four.titleTexts())
    }

    @Test
    fun itemsGetTheViewOfTheirTypeWithDividersOnlyBetweenThem() {
        val expected = mapOf(FoldItemType.BASIC_INFO to FoldItemView::class,
            FoldItemType.BASIC_INFO_SUB to BasicInfoSubFoldItemView::class,
            FoldItemType.INTEGRATE_STATUS to IntegrateStatusFoldItemView::class,
            FoldItemType.DEBUGGER_INFO to DebuggerInfoFoldItemView::class,
            FoldItemType.LEFT_TITLE_RIGHT_ICON to LeftTitleRightIconFoldItemView::class,
            FoldItemType.AD_SOURCE_INFO to AdSourceInfoFoldItemView::class,
            FoldItemType.PLACE_LIST_INFO to PlaceListFoldItemView::class,
            FoldItemType.PLACE_GROUP_INFO to PlaceGroupFoldItemView::class)
        val types = expected.keys.toList()
        val layout = foldList(FoldListData("Items", items(*types.toTypedArray()))).itemsLayout
        // n rows need n - 1 dividers, so the eight types give 15 children, with rows at even
        // indexes and dividers at odd ones.
        assertEquals(2 * types.size - 1, layout.childCount)
        types.forEachIndexed { i, type ->
            assertEquals(type.name, expected.getValue(type).java, layout.getChildAt(2 * i).javaClass)
            if (i > 0) assertTrue(layout.getChildAt(2 * i - 1) is FoldDividerView)
        }

        val three = foldList(FoldListData("Three", items(FoldItemType.BASIC_INFO, FoldItemType.BASIC_INFO, FoldItemType.BASIC_INFO)))
        // Three rows of one type give 2 * 3 - 1 = 5 children, so a repeated type still gets its
        // own row and divider.
        assertEquals(5, three.itemsLayout.childCount)
    }

    /** The arrow and four-element titles fold; the three-element one is a plain info header. */
    @Test
    fun aTitleTapFoldsAndUnfoldsTheItems() {
        // Each round ends folded before the data is set again, so the rebuilt view has to start
        // unfolded and fold on its first tap.
        for (type in listOf(FoldTitleType.FOLD_ARROW, FoldTitleType.FOUR_ELEMENT)) {
            val data = FoldListData("T", items(FoldItemType.BASIC_INFO), type = type)
            val list = foldList(data)
            list.title.performClick()
            assertEquals("$type folded", View.GONE, list.itemsLayout.visibility)
            list.title.performClick()
            assertEquals("$type unfolded", View.VISIBLE, list.itemsLayout.visibility)

            // A list row rebuilt while folded (ListView recycling) shows its items and folds on the next tap.
            list.title.performClick()
            list.setFoldListDataAndInitView(data)
            assertEquals("$type rebuilt", View.VISIBLE, list.itemsLayout.visibility)
            list.title.performClick()
            assertEquals("$type rebuilt and folded", View.GONE, list.itemsLayout.visibility)
        }
    }

    @Test
    fun anEmptyItemListShowsNoArrow() {
        val list = foldList(FoldListData("Empty", emptyList()))
        // An empty item list adds no items layout, leaving the title as the only child.
        assertEquals(1, list.childCount)
        assertEquals(View.GONE, list.title.findViewById<View>(R.id.torvolia_debug_iv_arrow).visibility)
    }
}
