/*
 * Two callbacks, previous and next, each taking a tag and an animate flag.
 */
package cn.cj.pe.fragment;

public interface IMessageViewListener {
    public void previous(Object tag, boolean animate);

    public void next(Object tag, boolean animate);

}
