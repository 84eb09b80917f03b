/*
 * Turns lists of articles, trends and ads into the ordered items of a feed. When the old layout
 * can stay, it puts the new data into the existing items; otherwise it builds the list again. A
 * rebuild walks the articles in sections, puts ads before the section indexes worked out in
 * advance and puts trends after the second section. UiUtils supplies the device and orientation,
 * which set the section sizes and ad spacing. When the new articles only extend the old ones, it
 * appends to the old item list instead of starting over. The returned FeedItems keeps the inputs
 * so the next call can compare against them.
 */
package cz.alrenex.androidskeleton.utils;

import com.tapmedia.tapito.R;

import cz.alrenex.androidskeleton.App;
import cz.alrenex.androidskeleton.domain.model.Ad;
import cz.alrenex.androidskeleton.domain.model.Trend;
import cz.alrenex.androidskeleton.domain.model.article.Article;
import cz.alrenex.androidskeleton.domain.model.feed.ArticleAdFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.ArticleFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.ArticleOpenerFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.ArticlePromoFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.ArticlesSectionFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.BaseFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.FeedItems;
import cz.alrenex.androidskeleton.domain.model.feed.InfoTipFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.RefreshButtonFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.StaticAdFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.StaticAdWithArticleFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.TipFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.TrendsArticlesFeedItem;
import cz.alrenex.androidskeleton.domain.model.feed.TrendsFeedItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

public class FeedUtils {

	/**
	 * Shared source for the random section sizes on tablets; it is unseeded, so section sizes can
	 * differ between rebuilds.
	 */
	public static final Random random = new Random();

	/**
	 * Builds the feed items from articles, trends and advertisements. When the feed does not need to change,
	 * the existing items are only updated. Adds {@link RefreshButtonFeedItem} at the end of the list
	 * when {@code hasRefreshButton} is {@code true}
	 */
	public static FeedItems constructFeed2(FeedItems feedItems, List<Article> articles, List<Trend> trends,
		List<Ad> advertisements, final int orientation, final Tip tip, boolean hasRefreshButton) {
		String constructMessage = "constructFeed() called with: feedItems = [" + feedItems + "], articles = ["
			+ (articles != null ? articles.size() : 0) + "], trends = [" + trends + "],"
			+ " advertisements = [" + advertisements + "], orientation = [" + orientation + "], tip = [" + tip + "]"
			+ ", hasRefreshButton = [" + hasRefreshButton + "]";

		String shouldChangeMessage = "shouldChangeFeed() called with: feedItems = [" + feedItems + "], articles = ["
			+ articles + "], trends = [" + trends + "], orientation = [" + orientation + "], tip = [" + tip + "]";
		String orientationMessage = "shouldChangeFeed: orientation" + UiUtils.getOrientation(App.appInstance);
		boolean shouldChange;
		// Old items are reused only if they exist, were built for the orientation UiUtils reports
		// now, hold the same tip and trends objects and have equal articles. Within that, only two
		// differing non-null ad lists force a rebuild. New ads with no old ads also rebuild, but a
		// null new ad list with old ads keeps the items.
		if (feedItems != null && !ArrayUtils.isEmpty(feedItems.mItems)
			&& UiUtils.getOrientation(App.appInstance) == feedItems.mOrientation) {
			List<Article> oldArticles = feedItems.mArticles;
			if (oldArticles != null && oldArticles.equals(articles) && feedItems.mTip == tip && feedItems.mTrends == trends
				&& (feedItems.mAds != null || advertisements == null)) {
				List<Ad> oldAds = feedItems.mAds;
				shouldChange = oldAds != null && advertisements != null && !oldAds.equals(advertisements);
			} else {
				shouldChange = true;
			}
		} else {
			shouldChange = true;
		}
		String shouldChangeResult = "shouldChangeFeed() returned: " + shouldChange;
		// Update path: the item count and types stay as they are, and only their data is swapped
		// in, in order.
		if (!shouldChange) {
			feedItems.mAds = advertisements;
			feedItems.mArticles = articles;
			// Articles carried by an ad are dropped, as in the rebuild, so the article cursor
			// lines up with the positions the items were built for. This edits the caller's list,
			// which feedItems now also holds.
			if (advertisements != null) {
				for (Ad advertisement : advertisements) {
					if (advertisement.getArticle() != null) {
						articles.remove(advertisement.getArticle());
					}
				}
			}

			String updateMessage = "updateItems: feeditems size " + feedItems.mItems.size();
			int articlesCounter = 0;
			int adsCounter = 0;
			// Two cursors walk articles and ads in item order, and each item takes as many as it
			// holds now; a section holding 3 articles takes the next 3.
			for (BaseFeedItem item : feedItems.mItems) {
				switch (item.getType()) {
					case 14:
						((StaticAdFeedItem) item).setAdvertisement(advertisements.get(adsCounter));
						adsCounter++;
						break;
					case 15:
						((StaticAdWithArticleFeedItem) item).setData(articles.get(articlesCounter), advertisements.get(adsCounter));
						articlesCounter++;
						adsCounter++;
						break;
					case 8:
						((ArticleOpenerFeedItem) item).setArticle(articles.get(articlesCounter));
						articlesCounter++;
						break;
					case 13:
						((ArticleAdFeedItem) item).setAdvertisement(advertisements.get(adsCounter));
						adsCounter++;
						break;
					case 16:
						((ArticlePromoFeedItem) item).setArticle(articles.get(articlesCounter));
						articlesCounter++;
						break;
					case 1:
						((ArticleFeedItem) item).setArticle(articles.get(articlesCounter));
						articlesCounter++;
						break;
					case 10:
					case 33:
					case 34:
					case 35:
					case 36:
					case 37:
					case 38:
					case 39: {
						ArticlesSectionFeedItem section = (ArticlesSectionFeedItem) item;
						List<Article> arts = articles.subList(articlesCounter, articlesCounter + section.getArticles().size());
						section.setArticles(arts);
						articlesCounter += section.getArticles().size();
						break;
					}
					case 11:
						TrendsArticlesFeedItem trendsSection = (TrendsArticlesFeedItem) item;
						List<Article> arts = articles.subList(articlesCounter, articlesCounter + trendsSection.getArticles().size());
						trendsSection.setArticles(arts);
						articlesCounter += trendsSection.getArticles().size();
						break;
					default:
				}
			}
			return feedItems;
		}
		boolean addGeneration = false;
		List<BaseFeedItem> feedItemList;
		int adsCounter = 0;
		// a new generation is appended when the new articles begin with all old ones
		if (feedItems != null && feedItems.mArticles != null && articles != null) {
			// Example: old [a,b] and new [a,b,c,d] give index 0. If the lists differ and both
			// first articles have the same opener flag, only c and d are laid out and appended.
			int index = Collections.indexOfSubList(articles, feedItems.mArticles);
			if (!ArrayUtils.isEmpty(feedItems.mArticles) && index == 0
				&& !feedItems.mArticles.equals(articles) && (feedItems.mArticles == null || articles.size() <= 0
				|| feedItems.mArticles.size() <= 0 || articles.get(0).isOpener() == feedItems.mArticles.get(0).isOpener())) {
				addGeneration = true;
			}
		}
		// the full list is kept for the result, the working list may be narrowed to the new articles
		final List<Article> allArticles = articles;
		if (addGeneration) {
			// Appends go through this sublist view into the old item list. With a refresh button
			// the last old item is left out, on the expectation that it is the button, and a new
			// button is added at the end.
			feedItemList = feedItems.mItems.subList(0, feedItems.mItems.size() - (hasRefreshButton ? 1 : 0));
			articles = articles.subList(feedItems.mArticles.size(), articles.size());

			for (BaseFeedItem item : feedItemList) {
				if (item instanceof ArticleAdFeedItem || item instanceof StaticAdFeedItem
					|| item instanceof StaticAdWithArticleFeedItem) {
					// Counts the ads already placed, so the appended part goes on with the next
					// unused ad.
					adsCounter++;
				}
			}
		} else {
			feedItemList = new ArrayList<>();
		}

		// The tip heads a fresh feed only, never an appended part.
		if ((!addGeneration) && tip != null) {
			if (tip == Tip.INFO) {
				feedItemList.add(new InfoTipFeedItem(tip));
			} else {
				feedItemList.add(new TipFeedItem(tip));
			}
		}

		if (articles != null) {
			int articlesCtr = 0;
			// A leading opener article gets its own item and is skipped by the section loop.
			if (articles.size() > 0 && articles.get(0).isOpener()) {
				feedItemList.add(new ArticleOpenerFeedItem(articles.get(0)));
				articlesCtr++;
			}
			int arSection = 0;
			int promoCount = 0;
			// Each promo article pushes the first ad one section later.
			for (int i = 0; i < articles.size(); i++) {
				if (articles.get(i).isPromo()) {
					promoCount++;
				}
			}
			// Articles per section: phone 1 to 2, which below means one article per item; tablet
			// portrait 1 to 4; tablet landscape 2 to 6.
			int minSectionSize = 1;
			int maxSectionSize = 2;
			if (UiUtils.isTablet(App.appInstance)) {
				if (UiUtils.isPortrait(App.appInstance)) {
					minSectionSize = 1;
					maxSectionSize = 4;
				} else {
					minSectionSize = 2;
					maxSectionSize = 6;
				}
			}

			final int feedColumnCount = App.appInstance.getResources().getInteger(R.integer.feed_column_count);

			// Get count of all ads
			final int adsSize = (advertisements != null) ? advertisements.size() : 0;
			// Ad articles are taken out so they are not shown twice. On an appended part this
			// removes through the sublist view from the backing list.
			if (adsSize != 0) {
				for (Ad advertisement : advertisements) {
					if (advertisement.getArticle() != null) {
						articles.remove(advertisement.getArticle());
					}
				}
			}

			// The index counts sections, not items. Example: 1 promo, 2 columns and 1 trend give 1
			// + 3 + (2 - 1) = 5. More trends than columns, or a single column, adds 3 instead.
			int firstAdsIndex = promoCount + 3;
			if (!ArrayUtils.isEmpty(trends) && (trends.size() > feedColumnCount || feedColumnCount == 1)) {
				firstAdsIndex += 3;
			} else if (trends != null && !ArrayUtils.isEmpty(trends)) {
				firstAdsIndex += feedColumnCount - trends.size();
			}

			String firstAdIndexMessage = "constructFeed: first ad index " + firstAdsIndex;

			String adsSizeMessage = "constructFeed: ads size " + adsSize;

			String adIndexMessage = "constructFeed: first ad index " + firstAdsIndex;

			boolean largeArticleAfterAd = false;
			// On landscape tablets a static ad is paired with the next article in one item.
			if (UiUtils.isTablet(App.appInstance) && !UiUtils.isPortrait(App.appInstance)) {
				largeArticleAfterAd = true;
			}

			int increment;
			if (UiUtils.isTablet(App.appInstance)) {
				increment = 5;
			} else {
				increment = 3;
			}
			// Without promos or trends, ads come before sections 3, 6, 9 on phones, 3, 8, 13 on
			// portrait tablets and 2, 5, 8 on landscape tablets; indexes stop at 150.
			if (largeArticleAfterAd) {
				firstAdsIndex = 2;
				increment = 3;
			}
			Set<Integer> indexesToAddAds = new HashSet<>();
			for (int i = firstAdsIndex; i <= 150; i += increment) {
				indexesToAddAds.add(i);
			}
			String indexesMessage = "constructFeed : contains: " + indexesToAddAds;
			// Holds the last random size, so two sections in a row never get the same size.
			int prevSectionSize = -1;
			while (articlesCtr < articles.size()) {
				String sectionMessage = "constructFeed : contains " + indexesToAddAds.contains(arSection) + " arSection " + arSection + " adsCounter " + adsCounter + " adsSize " + adsSize;
				// An ad goes before a section whose index is in the set, as long as unused ads
				// remain.
				if (adsSize != 0 && indexesToAddAds.contains(arSection) && adsCounter < adsSize) {
					//if large view, add ad before article
					Ad advertisement = advertisements.get(adsCounter);
					String placingMessage = "constructFeed: placing ad " + advertisement;
					String adsCounterMessage = "constructFeed: ads counter " + adsCounter;
					// Ad type ordinals 0 and 2 become static ads and 1 becomes an article-style
					// ad; any other ordinal throws.
					switch (advertisement.getType().ordinal()) {
						case 0:
						case 2:
							if (largeArticleAfterAd) {
								// Pairing needs at least one article after the paired one. On the
								// last article no ad is placed and the ad counter does not move.
								if (articlesCtr < articles.size() - 1) {
									feedItemList.add(new StaticAdWithArticleFeedItem(advertisements.get(adsCounter), articles.get(articlesCtr)));
									articlesCtr++;
									adsCounter++;

								}
							} else {
								feedItemList.add(new StaticAdFeedItem(advertisements.get(adsCounter)));
								adsCounter++;

							}
							break;
						case 1:
							feedItemList.add(new ArticleAdFeedItem(advertisements.get(adsCounter)));
							adsCounter++;
							break;
						default:
							throw new IllegalArgumentException("Not supported advertisement type");
					}
				}

				// Phone layout: one item per article, with promo articles getting their own item
				// type; increment is reused here as a step of 1.
				if (minSectionSize == 1 && maxSectionSize == 2) {
					Article article = articles.get(articlesCtr);
					feedItemList.add(article.isPromo() ? new ArticlePromoFeedItem(article) : new ArticleFeedItem(article));
					increment = 1;
				} else {
					// get random amount of section articles
					do {
						increment = Utils.randomInRange(random, minSectionSize, maxSectionSize);
					} while (increment == prevSectionSize);
					prevSectionSize = increment;
					// respect articles count
					final int end = Math.min(articlesCtr + increment, articles.size());

					List<Article> sectionArticles = articles.subList(articlesCtr, end);
					// provide enough articles
					if (end != articles.size() || articlesCtr + increment < articles.size() || sectionArticles.size() != 1) {
						feedItemList.add(new ArticlesSectionFeedItem(sectionArticles));
					} else {
						// only one sub article left, merge it into last section
						if (feedItemList.size() > 0 && feedItemList.get(feedItemList.size() - 1) instanceof ArticlesSectionFeedItem) {
							ArticlesSectionFeedItem section = (ArticlesSectionFeedItem) feedItemList.get(feedItemList.size() - 1);
							section.addArticle(sectionArticles.get(0));
						} else {
							feedItemList.add(new ArticlesSectionFeedItem(sectionArticles));
						}
					}
				}

				// move article index
				articlesCtr += increment;
				// arSection counts loop passes and is the value checked against the ad index set.
				// The cursor may pass the end after a clipped section, and the loop test then
				// stops.
				arSection++;

				String generationMessage = "constructFeed: addGeneration " + addGeneration + "  article section " + arSection;

				// Trends go in once, after the second section of a fresh feed, and only when the
				// previous FeedItems had trends.
				if (!addGeneration && feedItems != null && !ArrayUtils.isEmpty(feedItems.mTrends) && arSection == 2) {
					//if one line, show trends behind or article category if trends is null
					if (trends == null || (trends.size() <= feedColumnCount && feedColumnCount != 1)) {
						if (!ArrayUtils.isEmpty(trends)) {
							// Trends share a row with articles that fill the leftover columns, so
							// 3 columns and 1 trend take 2 articles; null trends add nothing here.
							int end = Math.min(articlesCtr + (feedColumnCount - trends.size()), articles.size());
							feedItemList.add(new TrendsArticlesFeedItem(trends, articles.subList(articlesCtr, end)));
							articlesCtr += (end - articlesCtr);
						}
					} else {
						feedItemList.add(new TrendsFeedItem(trends));
					}

				}
			}
		}
		if (hasRefreshButton) {
			feedItemList.add(new RefreshButtonFeedItem());
		}
		// The stored articles are a copy of the full list, not the narrowed part, so the next call
		// compares against everything laid out.
		feedItems = new FeedItems();
		feedItems.mItems = feedItemList;
		if (allArticles != null) {
			feedItems.mArticles = new ArrayList<>(allArticles);
		}
		feedItems.mTip = tip;
		feedItems.mTrends = trends;
		// Stores the orientation passed in, which the next call compares with the one UiUtils
		// reports.
		feedItems.mOrientation = orientation;
		feedItems.mAds = advertisements;
		return feedItems;
	}

}
