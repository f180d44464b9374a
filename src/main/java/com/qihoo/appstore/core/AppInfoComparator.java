/*
 * Sorts app items so that every selected item comes before every unselected one, with titles
 * ordered by the default locale's Collator inside each group. Each item gets a rank of 0 or 1 from
 * the title comparison, plus 10 if it is unselected, and the two ranks are then compared.
 */
package com.qihoo.appstore.core;

import java.text.Collator;
import java.util.Comparator;

import com.qihoo.appstore.appinfo.AppItem;

// Selected items come first, then items are ordered by title
final class AppInfoComparator
  implements Comparator
{
  private final Collator collator = Collator.getInstance();

  public int compareApps(AppItem first, AppItem second)
  {
    String firstTitle = first.getTitle().toString();
    String secondTitle = second.getTitle().toString();
    int secondRank;
    int firstRank;
    int titleOrder = this.collator.compare(firstTitle, secondTitle);
    if (titleOrder > 0)
    {
      secondRank = 0;
      firstRank = 1;
    }
    else
    {
      secondRank = titleOrder < 0 ? 1 : 0;
      firstRank = 0;
    }
    if (!first.isSelected())
      firstRank += 10;
    if (!second.isSelected())
      secondRank += 10;
    // Example: a selected "B" against an unselected "A" gives ranks 1 and 10, so the result is -1
    // and "B" sorts first.
    if (firstRank > secondRank)
      return 1;
    if (firstRank < secondRank)
      return -1;
    return 0;
  }

  public int compare(Object paramObject1, Object paramObject2)
  {
    return compareApps((AppItem)paramObject1, (AppItem)paramObject2);
  }
}
