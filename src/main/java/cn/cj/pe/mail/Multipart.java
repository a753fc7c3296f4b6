package cn.cj.pe.mail;

import java.util.ArrayList;
import java.util.List;

/**
 * A body made of several parts.
 */
public abstract class Multipart implements Body
{
    protected Part mParent;

    protected ArrayList<BodyPart> mParts = new ArrayList<BodyPart>();

    protected String mContentType;

    public void addBodyPart(BodyPart part)
    {
        mParts.add(part);
        part.setParent(this);
    }

    public void addBodyPart(BodyPart part, int index)
    {
        mParts.add(index, part);
        part.setParent(this);
    }

    public BodyPart getBodyPart(int index)
    {
        return mParts.get(index);
    }

    public List<BodyPart> getBodyParts()
    {
        return mParts;
    }

    public String getContentType()
    {
        return mContentType;
    }

    public int getCount()
    {
        return mParts.size();
    }

    public boolean removeBodyPart(BodyPart part)
    {
        part.setParent(null);
        return mParts.remove(part);
    }

    public void removeBodyPart(int index)
    {
        mParts.get(index).setParent(null);
        mParts.remove(index);
    }

    public Part getParent()
    {
        return mParent;
    }

    public void setParent(Part parent)
    {
        this.mParent = parent;
    }

    @Override
    public void setEncoding(String encoding) throws MessagingException
    {
        for (BodyPart part : mParts)
        {
            part.setEncoding(encoding);
        }
    }
}
