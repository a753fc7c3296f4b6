package cn.cj.pe.search;

import java.util.ArrayList;
import java.util.List;

/**
 * Splits a list of UIDs into pages of a fixed size; pages are numbered from 1.
 */
public class PageManager
{
    private final List<String> mList;
    private final int mPageSize;
    private final int mCurrentPage;

    public PageManager(List<String> list, int pageSize, int currentPage)
    {
        mList = list == null ? new ArrayList<String>() : list;
        mPageSize = pageSize <= 0 ? 1 : pageSize;
        mCurrentPage = currentPage;
    }

    public int getPageCount()
    {
        return (mList.size() + mPageSize - 1) / mPageSize;
    }

    /** Whether a page follows the current one. */
    public boolean isHasNextPage()
    {
        return mCurrentPage < getPageCount();
    }

    public List<String> getCurrentPageList(int page)
    {
        int start = (page - 1) * mPageSize;
        if (page < 1 || start >= mList.size())
        {
            return new ArrayList<String>();
        }
        return new ArrayList<String>(mList.subList(start, Math.min(start + mPageSize, mList.size())));
    }
}
