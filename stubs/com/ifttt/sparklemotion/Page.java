// Stand-in for SparkleMotion's Page: the page or range of pages an animation or Decor belongs to.
package com.ifttt.sparklemotion;

public class Page {

    final int start;
    final int end;

    private Page(int start, int end) {
        this.start = start;
        this.end = end;
    }

    public static Page singlePage(int page) {
        return new Page(page, page);
    }

    public static Page pageRange(int start, int end) {
        if (start < 0 || end < start) {
            throw new IllegalArgumentException("Invalid pages: (" + start + ", " + end + ")");
        }
        return new Page(start, end);
    }

    static Page allPages() {
        return new Page(0, Integer.MAX_VALUE);
    }
}
