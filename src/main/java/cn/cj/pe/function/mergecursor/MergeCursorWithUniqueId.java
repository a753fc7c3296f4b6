package cn.cj.pe.function.mergecursor;

import android.database.AbstractCursor;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Merges sorted cursors of the same columns into one, in the order of the comparator, and adds
 * an "_id" column that is unique across them (the row's position in the merged cursor).
 */
public class MergeCursorWithUniqueId extends AbstractCursor
{
    private static final String UNIQUE_ID_COLUMN = "_id";

    private final Cursor[] mCursors;
    private final Comparator<Cursor> mComparator;
    /** For each merged row: the cursor's index and the row's position in it. */
    private final List<int[]> mRows = new ArrayList<int[]>();
    private Cursor mActive;
    private int mColumnCount = -1;

    public MergeCursorWithUniqueId(Cursor[] cursors, Comparator<Cursor> comparator)
    {
        mCursors = cursors.clone();
        mComparator = comparator;
        merge();
    }

    private void merge()
    {
        mRows.clear();
        int[] positions = new int[mCursors.length];
        while (true)
        {
            int smallest = -1;
            for (int i = 0; i < mCursors.length; i++)
            {
                Cursor c = mCursors[i];
                if (c == null || c.isClosed() || positions[i] >= c.getCount())
                {
                    continue;
                }
                c.moveToPosition(positions[i]);
                if (smallest == -1)
                {
                    smallest = i;
                } else
                {
                    mCursors[smallest].moveToPosition(positions[smallest]);
                    if (mComparator.compare(c, mCursors[smallest]) < 0)
                    {
                        smallest = i;
                    }
                }
            }
            if (smallest == -1)
            {
                return;
            }
            mRows.add(new int[] { smallest, positions[smallest] });
            positions[smallest]++;
        }
    }

    @Override
    public int getCount()
    {
        return mRows.size();
    }

    @Override
    public boolean onMove(int oldPosition, int newPosition)
    {
        int[] row = mRows.get(newPosition);
        mActive = mCursors[row[0]];
        return mActive.moveToPosition(row[1]);
    }

    private Cursor anyCursor()
    {
        for (Cursor c : mCursors)
        {
            if (c != null)
            {
                return c;
            }
        }
        return null;
    }

    @Override
    public String[] getColumnNames()
    {
        Cursor c = anyCursor();
        String[] names = c == null ? new String[0] : c.getColumnNames();
        String[] all = new String[names.length + 1];
        System.arraycopy(names, 0, all, 0, names.length);
        all[names.length] = UNIQUE_ID_COLUMN;
        mColumnCount = names.length;
        return all;
    }

    private boolean isUniqueIdColumn(int column)
    {
        if (mColumnCount == -1)
        {
            getColumnNames();
        }
        return column == mColumnCount;
    }

    @Override
    public String getString(int column)
    {
        return isUniqueIdColumn(column) ? Long.toString(getPosition()) : mActive.getString(column);
    }

    @Override
    public short getShort(int column)
    {
        return isUniqueIdColumn(column) ? (short) getPosition() : mActive.getShort(column);
    }

    @Override
    public int getInt(int column)
    {
        return isUniqueIdColumn(column) ? getPosition() : mActive.getInt(column);
    }

    @Override
    public long getLong(int column)
    {
        return isUniqueIdColumn(column) ? getPosition() : mActive.getLong(column);
    }

    @Override
    public float getFloat(int column)
    {
        return isUniqueIdColumn(column) ? getPosition() : mActive.getFloat(column);
    }

    @Override
    public double getDouble(int column)
    {
        return isUniqueIdColumn(column) ? getPosition() : mActive.getDouble(column);
    }

    @Override
    public boolean isNull(int column)
    {
        return !isUniqueIdColumn(column) && mActive.isNull(column);
    }

    @Override
    public void close()
    {
        for (Cursor c : mCursors)
        {
            if (c != null)
            {
                c.close();
            }
        }
        super.close();
    }
}
