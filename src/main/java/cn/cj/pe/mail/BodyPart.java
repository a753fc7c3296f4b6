package cn.cj.pe.mail;

/**
 * A part of a multipart.
 */
public abstract class BodyPart implements Part
{
    private Multipart mParent;

    public Multipart getParent()
    {
        return mParent;
    }

    public void setParent(Multipart parent)
    {
        mParent = parent;
    }
}
