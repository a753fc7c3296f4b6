package cn.cj.pe.search;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashSet;
import java.util.Set;

/**
 * A node of a search's condition tree: a leaf holds one condition, an inner node joins its two
 * children with AND or OR.
 */
public class ConditionsTreeNode implements Parcelable
{
    public enum Operator
    {
        AND, OR, CONDITION
    }

    public ConditionsTreeNode mLeft;
    public ConditionsTreeNode mRight;
    public ConditionsTreeNode mParent;

    public Operator mValue;
    public SearchSpecification.SearchCondition mCondition;

    public ConditionsTreeNode(SearchSpecification.SearchCondition condition)
    {
        mParent = null;
        mCondition = condition;
        mValue = Operator.CONDITION;
    }

    public ConditionsTreeNode(ConditionsTreeNode parent, Operator op)
    {
        mParent = parent;
        mValue = op;
        mCondition = null;
    }

    /** Joins this subtree and the given one under a new AND node, which is returned. */
    public ConditionsTreeNode and(ConditionsTreeNode expr)
    {
        return add(expr, Operator.AND);
    }

    public ConditionsTreeNode and(SearchSpecification.SearchCondition condition)
    {
        return and(new ConditionsTreeNode(condition));
    }

    public ConditionsTreeNode or(ConditionsTreeNode expr)
    {
        return add(expr, Operator.OR);
    }

    public ConditionsTreeNode or(SearchSpecification.SearchCondition condition)
    {
        return or(new ConditionsTreeNode(condition));
    }

    private ConditionsTreeNode add(ConditionsTreeNode node, Operator op)
    {
        ConditionsTreeNode oldParent = mParent;
        ConditionsTreeNode newNode = new ConditionsTreeNode(oldParent, op);
        if (oldParent != null)
        {
            if (oldParent.mLeft == this)
            {
                oldParent.mLeft = newNode;
            } else
            {
                oldParent.mRight = newNode;
            }
        }
        newNode.mLeft = this;
        newNode.mRight = node;
        this.mParent = newNode;
        node.mParent = newNode;
        return newNode;
    }

    public ConditionsTreeNode getRoot()
    {
        ConditionsTreeNode root = this;
        while (root.mParent != null)
        {
            root = root.mParent;
        }
        return root;
    }

    public Set<ConditionsTreeNode> getLeafSet()
    {
        Set<ConditionsTreeNode> leafSet = new HashSet<ConditionsTreeNode>();
        collectLeaves(this, leafSet);
        return leafSet;
    }

    private static void collectLeaves(ConditionsTreeNode node, Set<ConditionsTreeNode> leafSet)
    {
        if (node == null)
        {
            return;
        }
        if (node.mLeft == null && node.mRight == null)
        {
            leafSet.add(node);
            return;
        }
        collectLeaves(node.mLeft, leafSet);
        collectLeaves(node.mRight, leafSet);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeInt(mValue.ordinal());
        dest.writeParcelable(mCondition, flags);
        dest.writeParcelable(mLeft, flags);
        dest.writeParcelable(mRight, flags);
    }

    private ConditionsTreeNode(Parcel in)
    {
        mValue = Operator.values()[in.readInt()];
        mCondition = in.readParcelable(ConditionsTreeNode.class.getClassLoader());
        mLeft = in.readParcelable(ConditionsTreeNode.class.getClassLoader());
        mRight = in.readParcelable(ConditionsTreeNode.class.getClassLoader());
        if (mLeft != null)
        {
            mLeft.mParent = this;
        }
        if (mRight != null)
        {
            mRight.mParent = this;
        }
    }

    public static final Parcelable.Creator<ConditionsTreeNode> CREATOR = new Parcelable.Creator<ConditionsTreeNode>()
    {
        @Override
        public ConditionsTreeNode createFromParcel(Parcel in)
        {
            return new ConditionsTreeNode(in);
        }

        @Override
        public ConditionsTreeNode[] newArray(int size)
        {
            return new ConditionsTreeNode[size];
        }
    };
}
