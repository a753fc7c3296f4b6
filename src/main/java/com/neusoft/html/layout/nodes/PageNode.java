/*
 * Lays out, draws and handles touch for one page of content. placeChild stacks block children down
 * the page, or prepends them when the layout runs backward. applyLayout then takes the page's
 * content height and character offset range from those children. drawNode and draw turn borders,
 * backgrounds, annotations and children into renderers on the page box, and paint them. Text
 * queries such as getTextRange, getRectangles and sentence splitting read leaf-node and text-node
 * caches that are built lazily and reset in clear(). Touch events go first to registered
 * interactive widgets, then through a down/move/up state machine that uses delayed UI-handler
 * tasks. Media, note, ad and book actions are passed to the ClientInteractive when one is set.
 */
package com.neusoft.html.layout.nodes;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.os.Handler;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.neusoft.html.layout.nodes.text.TextNode;
import com.neusoft.html.AppConfig2;
import com.neusoft.html.HtmlContent;
import com.neusoft.html.Resource;
import com.neusoft.html.context.RenderContext;
import com.neusoft.html.elements.support.border.BorderDecoration;
import com.neusoft.html.elements.support.css.ImageAlignment;
import com.neusoft.html.elements.support.css.ImageNoteType;
import com.neusoft.html.elements.support.css.CssValues;
import com.neusoft.html.elements.support.css.Margins;
import com.neusoft.html.elements.support.render.BackgroundImage;
import com.neusoft.html.elements.support.render.Renderable;
import com.neusoft.html.elements.support.render.RoundRectShape;
import com.neusoft.html.layout.LayoutBox;
import com.neusoft.html.layout.LayoutNode;
import com.neusoft.html.layout.LayoutStage;
import com.neusoft.html.layout.nodes.widget.ButtonWidget;
import com.neusoft.html.layout.nodes.widget.GuestMaskWidget;
import com.neusoft.html.layout.nodes.widget.ImageWidget;
import com.neusoft.html.layout.nodes.widget.InteractiveWidget;
import com.neusoft.html.layout.nodes.widget.NoteWidget;
import com.neusoft.html.layout.nodes.widget.VideoWidget;
import com.neusoft.html.layout.nodes.widget.interactive.ClientInteractive;
import com.neusoft.html.layout.nodes.widget.interactive.EventCallback;
import com.neusoft.html.layout.nodes.widget.interactive.MediaSource;
import com.neusoft.html.view.ad.AdData;
import com.neusoft.html.view.ad.AdManager;
import com.neusoft.html.view.annotion.Annotation;
import com.neusoft.html.view.annotion.RegionAnnotation;
import com.neusoft.html.view.region.BookDigestRegion;
import com.neusoft.html.view.region.FootNoteRegion;
import com.neusoft.html.view.region.Rectangle;
import com.neusoft.html.view.region.RegionFilter;
import com.neusoft.html.view.region.RegionSet;
import com.neusoft.html.view.region.SoulRegion;
import com.neusoft.reader.page.Action;
import com.neusoft.reader.page.ActionHelper;
import com.neusoft.reader.page.CharacterInfo;
import com.neusoft.reader.page.PageModel;
import com.neusoft.reader.page.PageType;
import com.neusoft.reader.page.Sentence;
import com.neusoft.reader.page.TTSTag;
import com.neusoft.reader.page.UIHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
* 页面对象对应一个页面，它的子元素包括按顺序排列的文本元素和图片元素   
*              
*/
public class PageNode
    extends BlockNode
    implements PageModel, EventCallback {
	// 断句用的正则：段落分隔和句子结束标点
	private static final Pattern newlinePattern=Pattern.compile("[\r\n]+");
	/**
	 * Matches a run of sentence-ending marks (a period followed by a space, or one of the listed
	 * terminators), plus any closing brackets, quotes, dashes or line breaks right after it, so
	 * those trailing marks stay with the sentence they close.
	 */
	private static final Pattern sentenceBoundaryPattern=Pattern.compile("((\\. )|[?!。;；？！])+[\\.，。；：？！…～—,;:?!．）}】」～’》”\\)〉｝>］\"\r\n]*");

    public float originX;
    public float originY;

    /**
     * 数据的起始位置
     */
    private int startInData = 0;
    /**
     * 数据的结束位置
     */
    private int endInData = 0;

    /**
     * 页面字符内容
     */
    private String pageContent = "";

    /**
     * 页面中所有图片的链接数组
     */
    private List imageSources = null;

    /**
     * 所在章节的ID
     */
    private String chapterId = null;


    /**
     * 页面中的所有文字内容元素
     */
    protected List textNodes = null;

    /**
     * 额外注释数组
     */
    private List extraAnnotations = new ArrayList();

    /**
     * 主笔记区域数组
     */
    private List primaryRegions = new ArrayList();

    /**
     * 额外笔记区域数组
     */
    private List extraRegions = new ArrayList();

    /**
     * 页面中所有字符个数
     */
    private int characterCount = 0;

    /**
     * 页面类型（文字页还是图片页等）
     */
    private PageType pageType = PageType.NORMAL;

    /**
     * 页面交互应用，可以是一些简单的交互控制回调
     */
    private ClientInteractive clientInteractive;

    /**
     * 触摸事件侦听器对象
     */
    private List touchListeners = new ArrayList();

    /**
     * 不绘制页面
     */
    public boolean drawDisabled = false;

    /**
     * 页面内容的纵向对齐方式(BOTTOM、MIDDLE)，为空时靠上
     */
    public ImageAlignment align = null;

    /**
     * 是否隐藏页面的系统蒙版
     */
    private boolean maskSuppressed = false;

    /**
     * 页面宽度
     */
    public float pageWidth = 480.0F;
    /**
     * 页面高度
     */
    public float pageHeight = 854.0F;

    /**
     * TTS标签
     */
    private TTSTag ttsTag = null;

    /**
     * 页面的字符偏移变换器对象
     */
    public HtmlContent offsetTransformer;

    /**
     * Cache for getBlockSentences; blockSentencesLoaded is set before splitting, so the split runs
     * only once per page even when it returns null, and sentenceContent caches the joined
     * CharacterInfo characters used by that split.
     */
    private List blockSentences = null;
    private boolean blockSentencesLoaded = false;
    private String sentenceContent = null;

    /**
    * 访客版蒙板
    */
    private GuestMaskWidget guestMask = null;
    
    /**
     * 广告管理器
     */
    private AdManager adManager = null;
    
    /**
     * Posts and cancels the delayed long-press and tap tasks; postDelayed recreates it if it is
     * ever null.
     */
    private Handler uiHandler = new UIHandler();

    /**
     * 暂存目前点击到的范围
     */
    private RegionSet pendingRegion = null;
    
    /**
     * Set through setters by callers. clearExtraAnnotations resets hasFillExtraAnt, and both clear
     * methods reset extraRegionsFlag. In drawNode, a fixed background is drawn only while
     * pageFlags is 0.
     */
    private boolean hasFillExtraAnt = false;
    private boolean extraRegionsFlag = false;
	private int pageFlags;

    /**
     * 当前播放的视频、放大的图片和显示的注释
     */
    private VideoWidget currentMedia;
    /**
     * Only one image is zoomed at a time: showZoomedImage puts the previous one back to state 0
     * before zooming a new one, and recoverImage restores it and clears this field.
     */
    private ImageWidget zoomedImage;
    private NoteWidget currentNote;

    /**
     * 触摸状态
     */
    volatile RefreshTask pendingTap;
    /**
     * longPressPending is true from ACTION_DOWN until the finger moves past the touch slop or
     * lifts. dragActive is set when a second ACTION_DOWN arrives while a tap task is still
     * pending.
     */
    volatile boolean longPressPending;
    private volatile boolean dragActive;
    /**
     * Coordinates of the last ACTION_DOWN, used as the origin for the touch-slop test and as the
     * press point passed to onPressStart.
     */
    int downX;
    int downY;
    private boolean touchActive;
    /**
     * Reused between gestures by scheduleLongPress; ACTION_UP cancels and drops it when no
     * selection is active, and the next down creates a new one.
     */
    private volatile ReadyFlagTask longPressTask;
    /**
     * When true, ACTION_MOVE and ACTION_UP go to the long-press handlers instead of the tap and
     * drag logic; scheduleLongPress resets it to false on each new press.
     */
    volatile boolean selectionActive;

    /**
     * 页面的叶子节点缓存
     */
    protected List allNodes = null;

    /**
     * 排版状态：是否向后排版、是否分页排版、内容是否已超出页底、是否只量尺寸不排版
     */
    boolean forward = true;
    private boolean paginated = true;
    private boolean overflow = false;
    public boolean dryRun = false;
    /**
     * 分页排版时内容区的底边
     */
    public float bottomLimit;
	
	/**
	 * The page has no parent node. Its position and line height come from AppConfig2 defaults, and
	 * the page size keeps the field defaults of 480 by 854.
	 */
	public PageNode(LayoutBox box, RenderContext context) {
		super(null, box);
		this.renderContext = context;
		position = AppConfig2.defaultPosition;
		lineHeight = AppConfig2.defaultLineHeight;
	}

	/**
	 * Same as the other constructor, but the page size comes from the given width and height
	 * instead of the field defaults.
	 */
	public PageNode(LayoutBox box, RenderContext context, int width, int height) {
		super(null, box);
		pageWidth = width;
		pageHeight = height;
		this.renderContext = context;
		position = AppConfig2.defaultPosition;
		lineHeight = AppConfig2.defaultLineHeight;
	}
	
    /**
     * The page accepts every child; the two child-layout hooks below do nothing at page level.
     */
    @Override
    public boolean shouldLayoutChild(PageNode page, LayoutBox ownbox, RenderContext context) {
    	return true;
    }
    
    @Override
    public void onChildLayout(PageNode page, LayoutBox box, 
    		RenderContext renderContext, LayoutNode node, LayoutBox owned) {
    }
    
    @Override
    public void onChildLayoutDone(PageNode page, LayoutBox box, 
    		RenderContext renderContext, LayoutNode node, LayoutBox owned, boolean result) {
    }
    
	/**
	 * Runs after the children are placed and turns their boxes into this page's content size and
	 * character range.
	 */
	@Override
	public void applyLayout(PageNode page, LayoutBox box, 
			LayoutStage stage, RenderContext context) {
        // A page with no box or no children is fully cleared, which also drops its caches,
        // listeners and guest mask.
        if (box == null || children == null || children.size() <= 0) {
            clear();
            return;
        }
        int chi = children.size();
        float height = 0f;
        float lineH = 0f;
        // height ends as the lowest child bottom (y plus box height). A child with no box is
        // removed in place; moving i and chi back one keeps the loop on the element that slid into
        // the freed slot. Example: for [A, B without box, C], B is removed at i=1, i goes back to
        // 0 and then on to 1, which is now C, and chi becomes 2.
        for(int i=0;i<chi;i++){
        	LayoutNode node = (LayoutNode)children.get(i);
        	LayoutBox box1 =node.getBox();
        	if(box1!=null){
        		lineH = box1.y+box1.getBoxHeight();
        		if(height<lineH){
        			height = lineH;
        		}
        	}else{
        		chi--;
        		i--;
        		children.remove(node);
        	}
        }
        if (chi > 0) {
            //边界减去内部边界
        	box.setContentWidth(box.width - box.marginLeft -
                      box.marginRight - box.borderLeft - box.borderRight - box.paddingLeft -
                      box.paddingRight);
            // The content height is measured from the top of this page's own content area.
            // Example: y 0, marginTop 20, borderTop 0, paddingTop 10 and lowest child bottom 800
            // give 770.
            float mheight =  height - (this.box.y + this.box.marginTop + this.box.borderTop + this.box.paddingTop);
        	box.setContentHeight(mheight);
            // The page offset is the first child's offset, and its length reaches the end of the
            // last child. Example: first child offset 100, last child offset 380 with length 20
            // gives a content length of 300.
            setOffset(( (LayoutNode) children.get(0)).getOffset());
            LayoutNode last = (LayoutNode) children.get(children.size()-1);
            int lastOffset = last.getOffset() + last.getContentLength();
            setContentLength(lastOffset - getOffset());
            // drawNode checks this stage and only draws children while it is not yet STAGE2.
            box.stage= stage;
        } else clear();
        
	}
    /**
     * 添加触摸事件侦听器
     * @param listener 触摸事件侦听器
     */
    public void addTouchListener(InteractiveWidget listener) {
        // Listeners are kept without duplicates. After clear() the list is null, so further adds
        // are ignored until the page is rebuilt.
        if (touchListeners != null && !touchListeners.contains(listener)) {
            touchListeners.add(listener);
        }
    }

    /**
     * 移除触摸事件侦听器
     * @param listener 触摸事件侦听器
     */
    public void removeTouchListener(InteractiveWidget listener) {
        if (touchListeners != null) {
            touchListeners.remove(listener);
        }
    }

    /**
     * 添加其他区域
     * @param region RegionSet
     */
    public void addExtraRegion(RegionSet region) {
        // Created again on demand, because clearExtraAnnotations and clearExtraRegions set the
        // list to null.
        if (extraRegions == null) {
            extraRegions = new ArrayList();
        }
        extraRegions.add(region);
    }

    /**
     * 设置页面类型
     * @param pageType PageType
     */
    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    /**
     * 设置TTS标签
     * @param tag
     */
    public void setTTSTag(TTSTag tag) {
        this.ttsTag = tag;
    }

    @Override
    public void addBookToShelf(String bookId, String bookName, String author, String cover,
            String intro, String source, String extra, int bookType) {
        if (clientInteractive != null) {
            clientInteractive.addBookToShelf(bookId, bookName, author, cover, intro, source, extra, bookType);
        }
    }

    /**
     * 添加额外注释
     * @param annotation Annotation
     */
    @Override
    public void addExtraAnnotation(Annotation annotation) {
        // The list is recreated after a clear. An annotation already present (by equals) is not
        // added twice.
        if (extraAnnotations == null) {
            extraAnnotations = new ArrayList();
        }
        if (!extraAnnotations.contains(annotation)) {
            extraAnnotations.add(annotation);
        }
    }
    
    /**
    * 添加访客版蒙板
    */
    @Override
    public void addGuestMask() {
        // Only one guest mask per page. It is laid out over the whole page box at STAGE1 with a
        // copy of the render context. Mask suppression is switched off during that layout and then
        // restored. The mask is then registered as a touch listener, so it sees events before the
        // page's own gesture handling, and draw paints it after everything else.
        if (guestMask != null) {
            return;
        }
        LayoutBox lbox = new LayoutBox(this);
        lbox.setX(0f);
        lbox.setY(0f);
        lbox.setWidth(box.width);
        lbox.setHeight(box.height);
        RenderContext context= new RenderContext(renderContext);
        guestMask = new GuestMaskWidget(lbox, this);
        guestMask.setMode(0);
        guestMask.setLevel(1);
        lbox.node = guestMask;
        // 布局蒙板时暂时取消蒙板隐藏
        boolean temp = this.isMaskSuppressed();
        this.setMaskSuppressed(false);
        AppConfig2.getInstance().layoutNode(this, guestMask, LayoutStage.STAGE1,context);
        this.setMaskSuppressed(temp);
        addTouchListener(guestMask);
    }

    /**
     * The children list is created lazily here because clear() sets it to null.
     */
    public void addChild(LayoutNode child) {
        if (children == null) {
            children = new ArrayList();
        }
        children.add(child);
    }

	/**
	 * Reads the cached leaf nodes directly, so it gives an empty string until getImages or
	 * getTextNodes has built allNodes. Characters of nodes whose offset is in [start, end) are
	 * appended in list order, and U+E004 characters are then removed.
	 */
	public String getTextRange(int start, int end) {

		StringBuilder sb = new StringBuilder();
		List nodes = allNodes;
		if (nodes != null) {
			for (Iterator iter = nodes.iterator(); iter.hasNext();) {
				LayoutNode element = (LayoutNode) iter.next();
				LayoutBox box = element.getBox();
				int offset = element.getOffset();
				if (box != null) {
					if (offset >= start && offset < end) {
						sb.append(box.getChar());
					}
				}
			}
		}
		String str = sb.toString();
		str = str.replaceAll("\ue004", "");
		return str;
	}

	/**
	 * 获取指定偏移范围内每个字符的矩形，同一行内相邻的矩形首尾相接
	 * @param start 起始偏移
	 * @param end 结束偏移
	 * @return Rectangle[]
	 */
	public Rectangle[] getRectangles(int start, int end) {
		// The requested range is clamped to [offset, offset + contentLength]. An empty range is
		// widened to one character so a caret position still gets a rectangle. Example: page
		// offset 100, length 50, request (90, 200) becomes (100, 150) with 50 slots.
		if (start > end) {
			return null;
		}
		int offset = getOffset();
		if (end < offset) {
			return null;
		}
		int limit = getContentLength() + offset;
		if (start > limit) {
			return null;
		}
		List nodes = getTextNodes();
		if (nodes == null) {
			return null;
		}
		if (start < offset) {
			start = offset;
		}
		if (end > limit) {
			end = limit;
		}
		int count = end - start;
		if (count < 0) {
			return null;
		}
		if (count == 0) {
			end = start + 1;
			count = 1;
		}
		Rectangle[] rects = new Rectangle[count];
		Rectangle previous = null;
		LayoutNode previousLine = null;
		int index = 0;
		// Assumes the text nodes are in offset order: nodes before start are skipped, and the loop
		// stops at the first node at or past end.
		for (Iterator iter = nodes.iterator(); iter.hasNext();) {
			LayoutNode node = (LayoutNode) iter.next();
			int nodeOffset = node.getOffset();
			if (nodeOffset < start) {
				continue;
			}
			if (nodeOffset >= end) {
				break;
			}
			Rectangle rect = new Rectangle();
			rects[index] = rect;
			Rectangle bounds = node.getBox().getBounds();
			float top = bounds.top;
			float left = bounds.left;
			rect.set(left, top, bounds.right, bounds.bottom);
			// Characters inside a SpanNode are keyed by the span's line, so characters in
			// different spans of the same line still count as one line for joining.
			LayoutNode line = node.getParent();
			if (line instanceof SpanNode) {
				line = ((SpanNode) line).getLine();
			}
			// The previous rectangle's right edge is stretched to the current character's left
			// edge, so neighbours on one line touch with no gap. Example: previous spans 10 to 22
			// and the current one starts at 24, so the previous becomes 10 to 24.
			if (previous != null && previousLine == line) {
				previous.set(previous.left, previous.top, left, previous.bottom);
			}
			index++;
			previousLine = line;
			previous = rect;
		}
		if (index == 0) {
			return null;
		}
		// Offsets with no text node leave unused slots; the array is cut to the filled length so
		// callers never see null entries.
		if (index < rects.length) {
			Rectangle[] result = new Rectangle[index];
			System.arraycopy(rects, 0, result, 0, index);
			return result;
		}
		return rects;
	}

	/**
	 * The gesture hooks below are empty, so taps, drags and selection moves reach no further than
	 * the state changes made in onTouchEvent.
	 */
	private void onTapUp(int pointx, int pointy) {
		
	}

	private void onPressStart(int pointx, int pointy) {
		
	}
	
	private void onLongPressMove(int pointx, int pointy) {
		
	}

    private void onDragMove(int pointx, int pointy) {
    	
    }
    
    private void onLongPressEnd(int pointx, int pointy) {
    }

    private void onDragEnd(int pointx, int pointy) {
    }

    /**
     * 是否支持长按选择
     * @return boolean
     */
    final boolean isSelectionEnabled() {
        return false;
    }

    /**
     * 是否支持双击操作
     * @return boolean
     */
    private boolean isDoubleTapEnabled(){
        return false;
    }

    /**
    * 获取当前页面的所有叶子节点
    * @return List
    */
    @Override
    public List getImages() {
        // Builds the leaf-node cache once. On an image page the children themselves are the
        // leaves; otherwise each line's own leaves are flattened in line order. The list is kept
        // until clear(), so if the first call finds no children, the empty list is cached and
        // later children are not picked up.
        if (allNodes == null) {
            allNodes = new ArrayList();
            if (children==null||children.size()<=0) {
                return allNodes;
            } else{
                if (pageType == PageType.IMGPAGE) {
                    allNodes.addAll(children);
                    return allNodes;
                }else{
                	for(Iterator iter=children.iterator();iter.hasNext();){
                		LayoutNode line = (LayoutNode)iter.next();
                		allNodes.addAll(line.getImages());
                	}
                }
            }
       }
       return allNodes;
    }


    @Override
    public void recoverImage() {
        // Puts a zoomed image back to state 0 and asks the client to redraw the page; nothing
        // happens when no image is zoomed.
        if (zoomedImage != null) {
            //显示原图
            zoomedImage.setZoomState(0);
            zoomedImage = null;
            if (clientInteractive != null) {
                clientInteractive.invalidatePage(this);
            }
        }
    }

    /**
     * Resets the selection and pending flags, reuses any existing task, and fires it after twice
     * the system long-press timeout.
     */
    private void scheduleLongPress() {
        //启动长按操作
        selectionActive = false;
        longPressPending = false;
        if (longPressTask == null) {
            longPressTask = new ReadyFlagTask(this);
        }
        postDelayed(longPressTask, 2 *
                    ViewConfiguration.getLongPressTimeout());
    }

    /**
     * Primary regions are searched before extra regions, and the first region the filter accepts
     * that lies within range pixels of the point wins, so a primary region hides an overlapping
     * extra one.
     */
    private RegionSet findRegion(int pointx, int pointy, int range, RegionFilter filter){
    	if (primaryRegions != null) {
			for (Iterator iter = primaryRegions.iterator(); iter.hasNext();) {
				RegionSet region = (RegionSet) iter.next();
				if (filter.accepts(region)) {
					if(region.isNear(pointx, pointy, range)){
						return region;						
					}
				}
			}
		}
		if (extraRegions != null){
			for (Iterator iter = extraRegions.iterator(); iter.hasNext();) {
				RegionSet region = (RegionSet) iter.next();
				if (filter.accepts(region)) {
					if(region.isNear(pointx, pointy, range)){
						return region;						
					}
				}
			}
			
		}
		return null;
    }
    
    /**
     * Uses a default hit tolerance of 10 pixels.
     */
    private RegionSet findRegion(int pointx, int pointy, RegionFilter filter) {
    	return findRegion(pointx,pointy,10,filter);
    }

	

    /**
     * Does nothing when there is no handler, since nothing can have been posted on it.
     */
    private void cancelDelayed(Runnable task) {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(task);
        }
    }

    /**
     * Recreates the handler if needed, so scheduling never fails on a null handler.
     */
    private void postDelayed(Runnable task, long delay) {
        if (uiHandler == null) {
            uiHandler = new UIHandler();
        }
        uiHandler.postDelayed(task, delay);
    }
    
	// 空格、制表、换行、换页、回车、不换行空格、全角空格和U+E004
	private boolean isWhitespace(int c) {
		return (c == 32) || (c == 9)
				|| (c == 10)
				|| (c == 12)
				|| (c == 13)
				|| (c == 160)
				|| (c == 12288)
				|| (c == 57348);
	}
	
	/**
	 * Each boundary match closes a sentence that starts where the last one ended; its boundary
	 * start and end are recorded, and every value is shifted by the paragraph's offset in the page
	 * text. Text after the last match becomes a sentence whose boundary start equals its end of
	 * text so far, flagged with paraBreak. Example: "Hi. Ok" at offset 0 matches ". " at 2..4,
	 * giving (0, 2, 4, true), then a tail (4, 4, 6, paraBreak).
	 */
	private void splitSentences(String paragraph, List sentences, int offset,boolean paraBreak) {
		if (paragraph == null || paragraph.length() <= 0)
			return;
		int nextOffset = 0;
		Matcher matcher = sentenceBoundaryPattern.matcher(paragraph);
		int length = paragraph.length();
		while (matcher.find()) {
			int start = matcher.start();
			int end = matcher.end();
			Sentence sentence = new Sentence(nextOffset + offset, start + offset,
					end + offset, true);
			sentences.add(sentence);
			nextOffset = end;
		}
		if (nextOffset < length) {
			Sentence sentence = new Sentence(nextOffset + offset, nextOffset
					+ offset, length + offset, paraBreak);
			sentences.add(sentence);
		}
	}
	
	/**
	 * Splits the page text into paragraphs, each ending just after a run of line breaks so the
	 * breaks stay with their paragraph. These paragraphs are split with paraBreak true, and a
	 * final paragraph with no line break with false. Null or empty text gives null.
	 */
	private List splitBlockSentences(boolean profession) {
		sentenceContent=getSentenceContent(profession);
		if (sentenceContent == null || sentenceContent.length() <= 0) {
			return null;
		}
		List blockSentences = new ArrayList();
		Matcher matcher = newlinePattern.matcher(sentenceContent);
		int lastOffset = 0;
		int length = sentenceContent.length();
		while (matcher.find()) {
			int end = matcher.end();
			String paragraph = sentenceContent.substring(lastOffset, end);
			splitSentences(paragraph, blockSentences, lastOffset,true);
			lastOffset = end;
		}
		if (lastOffset < length) {
			String paragraph = sentenceContent.substring(lastOffset, length);
			splitSentences(paragraph, blockSentences, lastOffset,false);
			
		}
		return blockSentences;
	}

	@Override
	public int fitContent(PageNode page,float remainingHeight,boolean canBreak) {
		if(this.box!=null){
			super.fitContent(page,remainingHeight - this.box.marginBottom, canBreak);	
		}
		return 2;
	}

    @Override
    public boolean isTextPage() {
    	// Every page reports itself as a text page, whatever its type.
    	return true;       
    }

    public int getPageFlags() {
        return pageFlags;
    }

    /**
     *  清除所有子元素
     */
    public void clearChildren() {
        if (children != null) {
            children.clear();
        }
    }

    public HtmlContent getOffsetTransformer() {
        return offsetTransformer;
    }

    public List getBlockSentencesForPage() {
        // Passes true for every page except a TextNode.
        return getBlockSentences(!(this instanceof TextNode));
    }

    public void setOffsetTransformer(HtmlContent offsetTransformer) {
        this.offsetTransformer = offsetTransformer;
    }

    @Override
    public void drawNode(PageNode page, LayoutBox box,RenderContext context) {
		// A disabled page or a missing box draws nothing and leaves the caches unbuilt.
		if (drawDisabled) {
			return;
		}
		if (box == null) {
			return;
		}
		
		// For BOTTOM, dy is all the free space below the content; for MIDDLE it is half of it.
		// Example: box height 854, margins, borders and padding adding up to 54, content height
		// 600 gives 200 for BOTTOM and 100 for MIDDLE. Lines move only when the shift is more than
		// 0.1.
		if (align != null && pageType != PageType.IMGPAGE) {
			float dy = 0;
        	if(children!=null && children.size()>0){
        		switch (align) {
                case BOTTOM:
					dy = this.box.height - this.box.marginTop - this.box.marginBottom
							- this.box.borderTop - this.box.borderBottom - this.box.paddingTop
							- this.box.paddingBottom
							- this.box.getContentHeight();
                    break;
                case MIDDLE:
					dy = (this.box.height - this.box.marginTop - this.box.marginBottom
							- this.box.borderTop - this.box.borderBottom - this.box.paddingTop
							- this.box.paddingBottom 
							- this.box.getContentHeight()) / 2;
                    break;
                default:
                    break;
            	}
        	}
            if(Math.abs(dy)>0.1F){
            	for(Iterator iter=children.iterator();iter.hasNext();){
            		LayoutNode line = (LayoutNode)iter.next();
            		line.translate(0, dy);
            	}
            }
		}
		if(children!=null&&children.size()>0){
			// Children add their renderers only while the stage is not STAGE2, and the stage is
			// then set. A second drawNode call therefore does not add the children's renderers
			// twice.
			if(box.stage!=LayoutStage.STAGE2){
				for(Iterator iter=children.iterator();iter.hasNext();){
					LayoutNode line = (LayoutNode)iter.next();
					line.drawNode(page, line.getBox(), line.getRenderContext());
				}
			}
			box.stage= LayoutStage.STAGE2;
		}
		// Borders, backgrounds and annotation renderers are added only when the node has visible
		// content.
		if(visibleLength>0){
			float left=box.x+box.marginLeft;
			float right=box.x+box.width-box.marginRight;
			float top=box.y+box.marginTop;
			float bottom=box.y+box.height-box.marginBottom;
			
			LayoutBox cache=page.box;
			
			if(annotationsBefore != null && annotationsBefore.size() > 0){
				for(Iterator it = annotationsBefore.iterator();it.hasNext();){
					RegionAnnotation ant = (RegionAnnotation) it.next();
					box.addBefore(ant.getRegions(getImages()));
				}
			}
			
			// The corner radius is capped at half the box height so opposite corners cannot
			// overlap.
			if (borderRadius > 0) {
				float haBox = box.height / 2f;
				if (borderRadius > haBox) {
					borderRadius = haBox;
				}
			}
			// The outline sits at the outer margin edge, and the border is inset by the outline's
			// width so the two do not overlap.
			float offsetY = 0f;
			if(outline!=null){
				offsetY=outline.getWidth();
				outline.setCoords(left,top,right,bottom);
	            box.addBefore(new BorderDecoration(outline));
			}
			if(border!=null){
				float b_left=left+offsetY;
				float b_top=top+offsetY;
				float b_right=right-offsetY;
				float b_bottom=bottom-offsetY;
				border.setCoords(b_left,b_top,b_right,b_bottom);
				box.addBorderLayer(new BorderDecoration(border));
			}
			
			// The after-annotations and the fill color are added to the page's box (cache), not to
			// this node's own box.
			if(annotationsAfter != null && annotationsAfter.size() > 0){
				for(Iterator it = annotationsAfter.iterator();it.hasNext();){
					RegionAnnotation ant = (RegionAnnotation) it.next();
					cache.addAfter(ant.getRegions(getImages()));
				}
			}

			float l=box.x;
			float t=box.y;
			float r=box.x+this.box.width;
			float b=box.y+this.box.height;
			// A fixed background is drawn only when pageFlags is 0. Its local path is recorded so
			// hasImage can find it.
			if (background != null && background.getLocalPath() != null && (!background.fixed || pageFlags == 0)) {
				BackgroundImage bi = new BackgroundImage(background.getLocalPath(), background
						.getScaleType(), background.getPosition(), (int) (r-l), (int) (b-t),
						(int) l, (int) t);
				bi.setBackgroundStyle(background.getRepeat(),-1,-1,0f);
				box.addAfter(bi);
				page.addImageSource(background.getLocalPath());
			}
			if( color != null && color.length() > 0 ){
				// A color that cannot be parsed falls back to -1, and no fill shape is added.
				int rgb = CssValues.parseColor(color, -1);
				if( rgb != -1 ){
					RoundRectShape shape = new RoundRectShape(l, t, r, b, rgb);
					cache.addAfter(shape);
				}
			}
		}
		
		// Builds the leaf and text-node caches while drawing; getTextNodes also registers every
		// interactive widget as a touch listener.
		this.getImages();

		// An image page gets a full-page background shape in front of its other before-renderers.
		if (pageType != null && pageType == PageType.IMGPAGE ){
			RoundRectShape shape = new RoundRectShape(0f, 0f, box.width, box.height,
					Resource.getColor("color_page_image_bg"), false);
			box.addBefore(shape);
		}
		
		getTextNodes();
	}

	@Override
	public void placeChild(PageNode page, BlockNode block, LayoutBox childBox, int index) {
		block.position = position;
		block.lineHeight = AppConfig2.defaultLineHeight;
		// A block placed right after an author separator becomes author words. Both it and the
		// separator get a 12dp top spacing; the separator's spacing object is created if it has
		// none.
		if (children.size() > 0) {
			BlockNode last = (BlockNode) children.get(children.size() - 1);
			// 作者分隔线之后的块作为作者的话，并留出上间距
			if (last.nodeType == ImageNoteType.HR_AUTHOR) {
				block.setNodeType(ImageNoteType.AUTHOR_WORDS);
				float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F,
						Resources.getSystem().getDisplayMetrics());
				childBox.setTopSpacing(spacing);
				Margins margins = last.getSpacing();
				if (margins == null) {
					last.setSpacing(new Margins(0.0F, spacing, 0.0F, 0.0F));
				} else {
					margins.setTop(spacing);
				}
			}
		}
		float top;
		float extra;
		// Forward layout appends the block below the content so far. Backward layout prepends it
		// at the top of the content area. Example: y 0, marginTop 20, borderTop 0, paddingTop 10,
		// content height 300 gives y 330 going forward and y 30 going backward.
		if (forward) {
			owner = null;
			children.add(block);
			top = box.y + box.marginTop + box.borderTop + box.paddingTop;
			extra = box.getContentHeight();
		} else {
			children.add(0, block);
			top = box.y + box.marginTop + box.borderTop;
			extra = box.paddingTop;
		}
		float y = top + extra;
		float x = box.x + box.marginLeft + box.borderLeft + box.paddingLeft;
		float contentWidth = box.width - box.marginLeft - box.marginRight - box.borderLeft - box.borderRight
				- box.paddingLeft - box.paddingRight;
		float right = box.x + box.width;
		float maxWidth = 0.01F;
		// If the content start lies past the right edge, x is pulled back just inside it. The
		// width stays 0.01 in that case and when the content width is negative, so computeSize
		// never gets a zero or negative width.
		if (x > right) {
			x = right - 0.01F;
		} else if (!(contentWidth < 0.0F)) {
			maxWidth = contentWidth;
		}
		childBox.setX(x);
		childBox.setY(y);
		childBox.container = this;
		float contentHeight = box.height - box.marginTop - box.marginBottom - box.borderTop - box.borderBottom
				- box.paddingTop - box.paddingBottom;
		// The same value is passed as the minimum and maximum for both width and height, so the
		// block is sized to exactly the page's content area.
		block.computeSize(childBox, maxWidth, maxWidth, contentHeight, contentHeight);
	}

	@Override
	public boolean removeChild(LayoutNode node) {
		// Children can only be removed during forward layout; in backward layout the call does
		// nothing and returns false.
		if (forward) {
			return super.removeChild(node);
		}
		return false;
	}

	/**
	 * Counts as visible only for an EllipsisMark with a box, a text width above zero and a
	 * character that isWhitespace does not match.
	 */
	private boolean hasVisibleText(LayoutNode node) {
         
		if (node instanceof EllipsisMark) {
			LayoutBox box = node.getBox();
			if (box != null) {
				char code = box.getChar();
                float textWidth = box.getTextWidth();
				return (textWidth > 0 && !isWhitespace(code));
			}
		}
		return false;
    }

	@Override
	public void clear() {
		if(guestMask != null){
			guestMask.clear();
    		guestMask = null;
    	}
    	if(touchListeners!=null){
    		touchListeners.clear();
    		touchListeners=null;
    	}
        if (allNodes != null) {
        	allNodes.clear();
        	allNodes = null;
        }
        if(children!= null){
        	children.clear();
        	children = null;
        }
        if (imageSources != null) {
            imageSources.clear();
            imageSources = null;
        }
        if (extraAnnotations != null) {
            extraAnnotations.clear();
            extraAnnotations = null;
        }
        if (textNodes != null) {
            textNodes.clear();
            textNodes = null;
        }

        offsetTransformer = null;
        ttsTag = null;
        blockSentences = null;
        sentenceContent = null;
        super.clear();
	}
	
    /**
     * 清除额外注释和所有区域对象
     */
    @Override
    public void clearExtraAnnotations() {
        // Sets the annotation and region lists to null. addExtraAnnotation and addExtraRegion
        // recreate their lists, while primaryRegions stays null; findRegion skips a null list.
        if (extraAnnotations != null) {
            extraAnnotations.clear();
            extraAnnotations = null;
        }
        hasFillExtraAnt = false;

        if (primaryRegions != null) {
            primaryRegions.clear();
            primaryRegions = null;
        }
        if (extraRegions != null) {
            extraRegions.clear();
            extraRegions = null;
        }
        extraRegionsFlag = false;
    }
  

    /**
     * 移除其他所有区域
     */
    @Override
    public void clearExtraRegions() {
        if (primaryRegions != null) {
            primaryRegions.clear();
            primaryRegions = null;
        }
        if (extraRegions != null) {
            extraRegions.clear();
            extraRegions = null;
        }
        extraRegionsFlag = false;
    }

    /**
     * 添加图片链接
     * @param imagesrc String
     */
    public void addImageSource(String imagesrc) {
        // Paths are stored as given, duplicates included; hasImage matches them by substring.
        if (imageSources == null) {
            imageSources = new ArrayList();
        }
        imageSources.add(imagesrc);
    }

    /**
	 * 所有node是否全为空
	 * @return boolean
	 */
	@Override
	public boolean isEmptyLayout(){
		// A page never reports an empty layout, even with no children.
		return false;
	}

    /**
     * 绘制当前页面
     * @param canvas Canvas
     */
    @Override
    public void draw(Canvas canvas) {
        // Paint order is the box's before-renderers, then each child (cast to ContainerNode), then
        // the after-renderers, and the guest mask last so it covers everything.
        if (box != null) {
            float offsetX = box.x;
            float offsetY = box.y;
            List<Renderable> before = box.getBeforeRenderers();
            for (Renderable renderer : before) {
                renderer.draw(offsetX, offsetY, canvas);
            }
            if(children!=null){
				for (Iterator iter = children.iterator(); iter.hasNext();) {
					((ContainerNode)iter.next()).draw(canvas);
				}
            }
            List<Renderable> after = box.getAfterRenderers();
            if (after != null) {
                for (Renderable renderer : after) {
                    renderer.draw(offsetX, offsetY, canvas);
                }
            }
            if (guestMask != null) {
            	guestMask.draw(canvas);
            }
        }
    }

    public void setStartInData(int startInData) {
        this.startInData = startInData;
    }

    public void setEndInData(int endInData) {
        this.endInData = endInData;
    }

    public void setPageFlags(int pageFlags) {
        this.pageFlags = pageFlags;
    }

    @Override
    public AdData getAdData() {
        if(adManager==null){
            return null;
        }
        return adManager.getAdData();
    }

    @Override
    public List getBlockSentences(boolean profession) {
        // The profession flag only matters on the first call; later calls return the cached list,
        // including a cached null.
        if(!blockSentencesLoaded){
            blockSentencesLoaded = true;
            blockSentences = splitBlockSentences(profession);
        }
        return blockSentences;
    }

    @Override
    public String getChapterId() {
        return chapterId;
    }

    @Override
    public int getCharacterCount() {
        return characterCount;
    }

    @Override
    public float getContentBottom(){
        // Bottom of the content area: box top plus margin, border and padding, plus the content
        // height set in applyLayout.
        if (box==null) {
            return 0.0f;
        }
        return box.y+box.marginTop+box.borderTop+box.paddingTop+box.getContentHeight();
    }

    @Override
    public float getContentHeight(){
        if (box==null) {
            return 0.0f;
        }
        return box.getContentHeight();
    }

    @Override
    public int getEndInData() {
        return endInData;
    }

    @Override
    public String getOrgText() {
        return getPageCharacterContent();
    }


    @Override
    public String getPageCharacterContent() {
        // Built once from the text nodes' text, which also sets characterCount. getCharacterCount
        // stays 0 until this has run.
        if (pageContent == null || pageContent.length() == 0) {
            StringBuilder sb = new StringBuilder();
            textNodes = getTextNodes();
            for (Iterator iter = textNodes.iterator(); iter.hasNext(); ) {
                EllipsisMark node = (EllipsisMark) iter.next();
                String chars = node.getText();
                sb.append(chars);
            }
            pageContent = sb.toString();
            characterCount = pageContent.length();
        }
        return pageContent;
    }

    @Override
    public PageType getPageType() {
        return pageType;
    }

    @Override
    public String getSentenceContent() {
        return getSentenceContent(!(this instanceof TextNode));
    }

    @Override
    public String getSentenceContent(boolean profession) {
        // Reuses characterInfos if they are already loaded, so the profession flag only matters
        // when they are not. If no characters are available, the result stays null and the next
        // call tries again.
        if(sentenceContent==null){
            if(characterInfos == null){
                characterInfos = getCharacterInfos(profession);
            }
            if(characterInfos != null && characterInfos.size() > 0){
                StringBuilder builder = new StringBuilder();
                for(Iterator iterator = characterInfos.iterator();iterator.hasNext();){
                    CharacterInfo info = (CharacterInfo)iterator.next();
                    builder.append(info.mCharater);
                }
                sentenceContent = builder.toString();
            }
        }
        return sentenceContent;
    }

    @Override
    public int getStartInData() {
        return startInData;
    }

    @Override
    public TTSTag getTTSTag() {
        return ttsTag;
    }

    public void setMaskSuppressed(boolean isMaskSuppressed) {
        this.maskSuppressed = isMaskSuppressed;
    }

    @Override
    public boolean hasBorder() {
        return border != null;
    }

    @Override
    public boolean hasFillExtraAnt(){
        return hasFillExtraAnt;
    }

    @Override
    public boolean hasGuestMask() {
        return guestMask != null;
    }

    /**
     * A match is any stored path containing subSrc, not only an equal path.
     */
    @Override
    public boolean hasImage(String subSrc) {
        if (imageSources != null) {
            for (Iterator iterator = imageSources.iterator(); iterator.hasNext(); ) {
                String imageSource = (String) iterator.next();
                if (imageSource.contains(subSrc)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * True only when some visible, selectable EllipsisMark leaf intersects the given area.
     */
    @Override
    public boolean hasTextInArea(int left, int right, int top, int bottom) {
        List nodes = getImages();
        for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
            LayoutNode node = (LayoutNode) iterator.next();
            LayoutBox box = node.getBox();
            if (node instanceof EllipsisMark && node.isVisible()) {
                if (box.intersects(left, right, top, bottom)) {
                    EllipsisMark textNode = (EllipsisMark) node;
                    if (textNode.isSelectable()) {
                        return true;
                    }
                }
            }
        }
        return false;
    }
    
    public void setExtraRegionsFlag(boolean flag){
    	this.extraRegionsFlag = flag;
    }

    @Override
    public void invalidate(Rectangle region) {
    	
    }

    /**
     * True only when the page has no text nodes, has at least one leaf, and every leaf is an
     * ImageWidget or VideoWidget; an empty page is not a media page.
     */
    @Override
    public boolean isMediaPage() {
        List nodes = getTextNodes();
        if (nodes != null && nodes.size() > 0) {
            return false;
        }
        nodes = getImages();
        if (nodes != null && nodes.size() > 0) {
            for (Iterator iterator = nodes.iterator(); iterator.hasNext(); ) {
                LayoutNode child = (LayoutNode) iterator.next();
                if (!(child instanceof ImageWidget || child instanceof VideoWidget)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isNoneTextPage() {
        List textNodes = getTextNodes();
        if (textNodes != null && textNodes.size() > 0) {
            return false;
        }
        return true;
    }

    /**
     * The scan starts at the text node whose offset equals start exactly; if none does, startIndex
     * reaches the list size and the result is false. From there it walks forward, giving false at
     * the first offset at or past end and true at the first visible character. Example: start 12,
     * end 15, node 12 a space, node 13 a letter gives true.
     */
    @Override
    public boolean isThereSelectableCharacterBetween(int start, int end) {
        if (start >= end) {
            return false;
        }
        if(start<0){
        	return false;
        }
        if (end >= Integer.MAX_VALUE){
            return false;
        }
        List textNodes = getTextNodes();
        //确定开始点
        int startIndex = 0;
        while (startIndex < textNodes.size()) {
            EllipsisMark node = (EllipsisMark) textNodes.get(startIndex);
            if ( node.getOffset() == start) {
                break;
            }
            startIndex++;
        }
        //判断end点
        int endIndex = startIndex;
        while (endIndex<textNodes.size()) {
            EllipsisMark node = (EllipsisMark) textNodes.get(endIndex);
            if (node.getOffset() >= end) {
                return false;
            }
            if (hasVisibleText(node)) {
                break;
            }
            endIndex++;
        }
        return endIndex < textNodes.size();
    }

    @Override
    public void login() {
        if(clientInteractive != null){
            clientInteractive.login();
        }
    }

	@Override
	public void onAdExposed(AdData ad, View view) {
        if(adManager == null){
            return;
        }
        adManager.onExposed(ad, view);
	}

	@Override
	public void onExposure(View parent) {
    	if(children!=null){
			for (Iterator iter = children.iterator(); iter.hasNext();) {
				((ContainerNode)iter.next()).notifyExposure(parent);
			}
    	}
	}

    /**
     * 长按操作处理
     *
     * @param event MotionEvent
     * @return boolean
     */
    @Override
    public boolean onLongPress(MotionEvent event) {
    	// Uses the region found at ACTION_DOWN. A book-digest or footnote region opens its
    	// annotation through the client with the region's vertical range, and the pending region
    	// is used up. Any other case returns false.
    	float[] y_range = null;
        if (pendingRegion != null) {
        	if(pendingRegion.getSoulRegion() != null){
        		if (clientInteractive != null) {
	        		boolean finish = false;
	        		SoulRegion region = pendingRegion.getSoulRegion();
	            	if(region instanceof BookDigestRegion){
	            		BookDigestRegion dr = (BookDigestRegion)region;
	            		//显示书摘框
	        			y_range = pendingRegion.getYRange();
	        			pendingRegion = null;
	        			finish = clientInteractive.operateBookNote(dr.getAnnotation(),y_range[0],y_range[1]);
	            	}else if(region instanceof FootNoteRegion){
	            		if (clientInteractive != null) {
	            			FootNoteRegion fr = (FootNoteRegion)region;
	                		y_range = pendingRegion.getYRange();
	                		pendingRegion = null;
	                		finish = clientInteractive.operateBookNote(fr.getAnnotation(),y_range[0],y_range[1]);
	            		}
	            	}
	        		return finish;
    			}
        	}
        }
        return false;
    }


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Registered widgets, including the guest mask, get the event first; the first one that
		// handles it stops the page's own gesture logic.
		if(touchListeners!=null){
			for(Iterator iter=touchListeners.iterator();iter.hasNext();){
				InteractiveWidget widget = (InteractiveWidget)iter.next();
				//如果交互元素已经处理事件,则直接返回处理状态
				if(widget.onTouchEvent(event)){
					return true;
				}
			}
		}

        int action = event.getAction();
        int x = (int) event.getX();
        int y = (int) event.getY();
        boolean result = false;
        switch(action) {
        // A down that comes while a tap task is still pending cancels that task and marks a drag;
        // otherwise a long press is scheduled. The soul region under the finger is saved for the
        // up or long-press handling.
        case MotionEvent.ACTION_DOWN : {
        	pendingRegion = null;
            if (pendingTap != null) {
                cancelDelayed(pendingTap);
                pendingTap = null;
                dragActive = true;
            } else {
                scheduleLongPress();
                longPressPending = true;
            }
            pendingRegion = findRegion(x,y, RegionSet.supportSoulOnly);
            touchActive = true;
            downX = x;
            downY = y;
        	break;
        }
        // An up with no active touch also drops the pending region and reports the event as not
        // handled.
        case MotionEvent.ACTION_UP : {
            if (!touchActive) {
            	pendingRegion = null;
                return false;
            }
            if (dragActive) {
                dragActive = false;
                onDragEnd(x,y);
            }
            if (selectionActive) {
                longPressPending = false;
                onLongPressEnd(x,y);
            }else{
                if (longPressTask != null) {
                    cancelDelayed(longPressTask);
                    longPressTask = null;
                }
                // A press that neither moved nor turned into a selection is a tap. With double tap
                // off, it goes straight to showBookNoteAt, whose result is returned.
                if (longPressPending) {
                    longPressPending = false;
                    if(!isDoubleTapEnabled()){
                    	result = showBookNoteAt(x, y);
                    }else{
                        if (pendingTap == null) {
                            pendingTap = new RefreshTask(this);
                        }
                        postDelayed(pendingTap,
                                    ViewConfiguration.getDoubleTapTimeout());
                    }
                } else {
                    onTapUp(x, y);
                }
            }
            touchActive = false;
            break;
        }
        case MotionEvent.ACTION_MOVE : {
            if (!touchActive) {
            	pendingRegion = null;
                return false;
            }
    	    // Movement counts only past the system touch slop on either axis, measured from the
    	    // down point.
    	    int slop = ViewConfiguration.get(AppConfig2.getInstance().getContext()).getScaledTouchSlop();
    	    boolean moved = (Math.abs(downX - x) > slop) || ( Math.abs(downY - y) > slop );
    	    if( moved ){
        	    dragActive = false;
    	    }
            if (selectionActive) {
                onLongPressMove(x,y);
                break;
            }
            // Moving beyond the slop before a long press fires cancels the pending tap and
            // long-press tasks and starts a press at the original down point; later moves are
            // handled as drags.
            if (longPressPending  && moved) {
                if (pendingTap != null) {
                    cancelDelayed(pendingTap);
                    pendingTap = null;
                }
                if (longPressTask != null) {
                    cancelDelayed(longPressTask);
                }
                onPressStart(downX,downY);
                longPressPending = false;
            }
            if (!longPressPending) {
                onDragMove(x, y);
            }
        	break;
        }
        // Any other action, such as a cancel, ends the touch and drops the pending region without
        // calling the end handlers.
        default :
        	touchActive = false;
        	pendingRegion = null;
        	break;
        }
        return result;
    }

	@Override
	public void open4DModel(final String uri) {
		if (clientInteractive != null) {
			clientInteractive.open4DModel(uri);
		}
	}

	@Override
	public void changeVideoQuality(VideoWidget widget, MediaSource video) {
        // If the action is supported and a client is set, the widget is recorded as the current
        // media and the page is redrawn before the client switches quality.
        if (!ActionHelper.isSupportAction(Action.changeVideoQuality)) {
            return;
        }
        if (clientInteractive != null) {
            currentMedia = widget;
            clientInteractive.invalidatePage(this);
            clientInteractive.changeVideoQuality(video);
        }
	}

	@Override
	public void playVideo(VideoWidget widget, MediaSource video, int pos) {
        if (!ActionHelper.isSupportAction(Action.playVideo)) {
            return;
        }
        if (clientInteractive != null) {
            currentMedia = widget;
            clientInteractive.playVideo(video, pos);
        }
	}

	@Override
	public void playVideo(MediaSource[] video,MediaSource audio,String mediaId,String imgrId, float position, float overp,float top,float bottom,boolean isInnerPlayer) {
        if (!ActionHelper.isSupportAction(Action.playVideo)) {
            return;
        }
        if (clientInteractive != null) {
            clientInteractive.playVideo(video, audio, mediaId,imgrId ,position, overp,top,bottom,isInnerPlayer);
        }
	}

    @Override
    public void removeAd() {
        if (clientInteractive != null) {
            clientInteractive.removeAd();
        }
    }

    /**
     * Returns false when there is no mask. Otherwise the mask is taken out of the children and the
     * touch listeners so it no longer draws or takes events.
     */
    @Override
    public boolean removeGuestMask() {
        if (guestMask == null) {
            return false;
        }
        removeChild(guestMask);
        removeTouchListener(guestMask);
        guestMask = null;
        return true;
    }
    
    @Override
    public void setAdManager(AdManager adManager) {
        this.adManager = adManager;
    }

    @Override
    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    @Override
    public void setClientInteractive(ClientInteractive clientInteractive) {
        this.clientInteractive = clientInteractive;
    }
    
    @Override
    public void setHasFillExtraAnt(boolean has){
    	this.hasFillExtraAnt = has;
    }

    @Override
    public void showAdDetail(int action,int index, AdData ad, RectF bounds) {
        if (clientInteractive != null) {
            clientInteractive.showAdDetail(action,index, ad, bounds);
        }
	}

	@Override
	public void showBookDetail(String uri, String cover) {
        if (clientInteractive != null) {
            clientInteractive.showBookDetail(uri, cover);
        }
	}

	@Override
	public void showBookNote(ButtonWidget button, String uri, Rectangle rect) {
        if (!ActionHelper.isSupportAction(Action.showBookNote)) {
            return;
        }
	}

	/**
	 * 单击时显示所点中的脚注
	 * @param x
	 * @param y
	 * @return 是否已显示
	 */
    final boolean showBookNoteAt(int x,int y){
        // Only a footnote region under the tap is shown, anchored at the pending region's first
        // rectangle. The pending region is used up, and false is returned when there is no region,
        // no client or a different region type.
        boolean result = false;
        //查询书摘，笔记区域
        if(pendingRegion != null){
            if(pendingRegion.getSoulRegion() != null){
            	if (clientInteractive != null) {
                    boolean finish = false;
                    SoulRegion region = pendingRegion.getSoulRegion();
                    if(region instanceof FootNoteRegion){
                    	FootNoteRegion fr = (FootNoteRegion)region;
                    	if(fr!=null){
                    		//显示书摘框
                    		Rectangle[] rect = pendingRegion.getRectangles();
                    		pendingRegion = null;
                            finish = clientInteractive.showBookNote(fr.getAnnotation(),rect[0]);
                    	}
                    }
                    result = finish;
        		}
        	}
        }
        return result;
    }

    /**
    * 显示图片笔记
	* @param rect Rectangle
	* @param uri String
	*/
	@Override
	public void showImageNote(Rectangle rect,String uri) {
        if (!ActionHelper.isSupportAction(Action.showImageNote)) {
            return;
        }
        if (clientInteractive != null) {
            clientInteractive.showImageNote(rect,uri);
        }
	}

	@Override
	public void showNote(NoteWidget note, String uri, Rectangle rect) {
        if (!ActionHelper.isSupportAction(Action.showNote)) {
            return;
        }
        if (clientInteractive != null) {
            currentNote = note;
            clientInteractive.showNote(uri,rect);
        }
	}

	@Override
	public void showZoomedImage(ImageWidget image, String uri, Rectangle rect, String writeImage) {
        if (!ActionHelper.isSupportAction(Action.showZoomedImage)) {
            return;
        }
        if (clientInteractive != null) {
            // A different image that is already zoomed is restored before the new one is zoomed,
            // and the page is redrawn before the client shows the large image.
            if (zoomedImage != null && zoomedImage != image) {
                //显示原图
                zoomedImage.setZoomState(0);
            }
            zoomedImage = image;
            //显示大图
            zoomedImage.setZoomState(1);
            clientInteractive.invalidatePage(this);
            clientInteractive.showZoomedImage(uri,rect,writeImage);
        }
	}


    public boolean isForwardLayout() {
        return forward;
    }

    public boolean isPaginated() {
        return paginated;
    }

    public void setPaginated(boolean paginated) {
        this.paginated = paginated;
    }

    public boolean isOverflow() {
        return overflow;
    }

    public void setOverflow(boolean overflow) {
        this.overflow = overflow;
    }

	public boolean isMaskSuppressed() {
		return maskSuppressed;
	}
	/**
	 * 将页内偏移量转换成文档内偏移量
	 * @param offset int
	 * @return int
	 */
	@Override
	public int transformOffset(int offset, boolean paraOffset) {
		// Without a transformer, page offsets are returned unchanged as document offsets.
		if(offsetTransformer!=null) {
			return offsetTransformer.transformOffset(offset, paraOffset);
		}else{
			return offset;
		}
	}

	/**
	 * Built once from the leaf cache. EllipsisMark leaves become text nodes, and interactive
	 * widgets are registered as touch listeners along the way, so touch handling for widgets
	 * depends on this running, as it does in drawNode.
	 */
	public List getTextNodes() {
		if (textNodes == null) {
			textNodes = new ArrayList();
			allNodes = getImages();
            for(Iterator iter=allNodes.iterator();iter.hasNext();){
            	LayoutNode node = (LayoutNode)iter.next();
                if(node instanceof EllipsisMark){
					textNodes.add((EllipsisMark)node);
                }else if(node instanceof InteractiveWidget){
                	addTouchListener((InteractiveWidget)node);                
				}
			}
		}
		return textNodes;
	}

	public List getExtraAnnotations() {
		return extraAnnotations;
	}

	public List getPrimaryRegions() {
		return primaryRegions;
	}

	public List getExtraRegions() {
		return extraRegions;
	}

	public boolean hasExtraRegionsFlag() {
		return extraRegionsFlag;
	}

}
