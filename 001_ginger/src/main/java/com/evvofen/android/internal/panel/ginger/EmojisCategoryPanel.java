/*
 * Builds one emoji category as a titled, swipeable group of pages. The constructor copies the
 * emoji list, works out how many emojis fit on a page from the screen width, slices the list into
 * pages of three rows and adds each page to the inherited panel group. onCreate stacks a small
 * title label above the group's own view. The page index from the latest page change is saved and
 * reapplied in onStart. The recents category (type 0) is capped at one page, which
 * refreshRecentCategory reloads from the parent panel's recent array.
 */
package com.evvofen.android.internal.panel.ginger;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evvofen.android.internal.panel.PanelGroup;
import com.evvofen.android.internal.panel.ginger.objects.EmojiObject;
import com.evvofen.android.internal.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class EmojisCategoryPanel extends PanelGroup
{

	private static final int FIXED_ROWS = 3;
	private static final int MAX_PAGES_IN_RECENTS_CATEGORY = 1;
	public static final float TITLE_HEIGHT_DP = 16f;
	public static final int EMOJIS_SIZE_IN_DP = 25;
	public static final int EMOJIS_SIZE_EXTRA_FOR_TABLETS = 10;
	private final String TAG = "EmojisCategoryPanel";

	private int iNumberOfEmojisInPage = -1;
	private LinearLayout iMainView;

	private TextView		iTitleTextView;
	private String			iName;
	private boolean			iWhatsappMode;
	private int				iCategoryType;
	/**
	 * Static, so shared by every category panel: when set, the next page-size calculation runs
	 * again even if a size is cached, and that calculation clears the flag.
	 */
	private static boolean	reCalculateAmountOfEmojisInRow = false;

	/**
	 * Stays -1 until the first page change, which keeps onStart from moving the pager before any
	 * page was chosen.
	 */
	int iLastPage = -1;

	ArrayList<EmojiObject>		iFullEmojisList	= null;
	ArrayList<EmojisPageInCategoryPanel> iEmojisPages			= null;

	public EmojisCategoryPanel(Context context, ArrayList<EmojiObject> emojisList, String name, int categoryType, boolean isWhatsappMode)
	{
		super(context, 1, false, true, false, true);

		iFullEmojisList = new ArrayList<EmojiObject>(emojisList);
		iName = name;
		iCategoryType = categoryType;
		iWhatsappMode = isWhatsappMode;
		// The page size must be computed first, because createPagesFromEmojisList divides the list
		// by it.
		calculateNumberOfEmojisInPage();
		createPagesFromEmojisList();
		addPages();
		setLineIndicatorColors(0xFFFCCB36, 0xFF939393);
	}

	@Override
	public View onCreate(Bundle savedInstanceState)
	{
		iMainView = new LinearLayout(iContext);
		iMainView.setOrientation(LinearLayout.VERTICAL);

		iTitleTextView = createTitleTextView();
		iMainView.addView(iTitleTextView);
		iMainView.addView(super.onCreate(savedInstanceState));
		return iMainView;
	}

	private TextView createTitleTextView()
	{
		TextView textView = new TextView(iContext);
		textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, Utils.getPixelsFromDps(iContext, TITLE_HEIGHT_DP)));
		textView.setText(iName);
		textView.setPadding(Utils.getPixelsFromDps(iContext, 16f), Utils.getPixelsFromDps(iContext, 4f), 0, 0);
		textView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
		textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
		textView.setTextColor(0x8A000000);
		return textView;
	}

	private void addPages()
	{
		for (EmojisPageInCategoryPanel page : iEmojisPages)
		{
			addPanel(page);
		}
	}

	private void createPagesFromEmojisList()
	{
		iEmojisPages = new ArrayList<EmojisPageInCategoryPanel>();

		// Rounds up, so a partial last page still gets its own page: 50 emojis at 24 per page give
		// 2 full pages, remainder 2, so 3 pages.
		int pages = iFullEmojisList.size() / iNumberOfEmojisInPage;

		if (iFullEmojisList.size() % iNumberOfEmojisInPage > 0)
		{
			pages++;
		}

		// category type 0 is the recents category
		if (iCategoryType == 0)
		{
			pages = Math.min(MAX_PAGES_IN_RECENTS_CATEGORY, pages);
		}

		// always create at least one page, even for an empty list
		for (int i = 0; (i == 0) || (i < pages); i++)
		{
			// With an empty list the single forced page gets subList(0, 0), an empty page, rather
			// than an out-of-range slice.
			int to = Math.min(iNumberOfEmojisInPage * (i + 1), iFullEmojisList.size());
			List<EmojiObject> subList = iFullEmojisList.subList(i * iNumberOfEmojisInPage, to);
			// Recovers the column count behind the page size, since the page size was built as
			// columns times three rows.
			int columns = iNumberOfEmojisInPage / FIXED_ROWS;
			EmojisPageInCategoryPanel emojisPage = new EmojisPageInCategoryPanel(iContext, subList, "page_number" + "_" + i,
					FIXED_ROWS, columns, iCategoryType, iWhatsappMode);
			emojisPage.setName("page " + i);
			iEmojisPages.add(emojisPage);

		}
	}

	/** Calculates how many emojis fit in a page, based on the screen width and a fixed number of rows. **/
	private void calculateNumberOfEmojisInPage()
	{
		if ((iNumberOfEmojisInPage == -1) || reCalculateAmountOfEmojisInRow)
		{
			reCalculateAmountOfEmojisInRow = false;
			int width = iContext.getResources().getDisplayMetrics().widthPixels;
			int emojis_plus_margin_width = EMOJIS_SIZE_IN_DP + (Utils.isTabletLarge(iContext) ? EMOJIS_SIZE_EXTRA_FOR_TABLETS : 0);
			// Each slot is twice the icon size. If the conversion gives 50 px, a 1080 px wide
			// screen holds 1080 / 100 = 10 columns, giving 30 emojis per page.
			emojis_plus_margin_width = Utils.getPixelsFromDps(iContext, emojis_plus_margin_width) * 2;
			int gridNumColumns = width / emojis_plus_margin_width;

			iNumberOfEmojisInPage = gridNumColumns * 3;
		}
	}

	@Override
	protected void onPageChanged(int oldPosition, int newPosition)
	{
		super.onPageChanged(oldPosition, newPosition);
		iLastPage = newPosition;
	}

	@Override
	public void onResume()
	{
		super.onResume();

		Log.d("emoji", "actual textview height is: " + iTitleTextView.getHeight());

	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onStart()
	{
		// The pager check skips the restore when the pager field is still null.
		if ((iLastPage != -1) && (iPager != null))
		{
			setCurrentPanelIndex(iLastPage, false);
		}
		super.onStart();
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}

	public void refreshRecentCategory()
	{
		// The recents category has only one page, so index 0 holds all of its emojis.
		EmojisPageInCategoryPanel page = iEmojisPages.get(0);
		EmojisMainPanel parent = (EmojisMainPanel) getParent();
		page.refreshPage(parent.iEmojisRecentArray);
	}

	public void clearDrawables()
	{
		// Pages are told to clear their drawables only in WhatsApp mode; otherwise the call does
		// nothing.
		if(iWhatsappMode)
		{
			for (EmojisPageInCategoryPanel emojisPageInCategoryPanel : iEmojisPages)
			{
				emojisPageInCategoryPanel.clearDrawables();
			}
		}
	}

}
