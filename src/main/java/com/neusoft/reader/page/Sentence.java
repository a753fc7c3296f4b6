/*
 * Splits text into sentences at runs of break characters matched by a regex.
 * findSentenceCharacters splits a page's sentence text and also slices the page's character list
 * with the same indexes, while findSentenceContent splits a plain string. Both walk the matches in
 * order and make each piece run from the previous end to the match end. When a positive maximum
 * length is given, they cut long pieces into chunks, and both then handle the tail after the last
 * match.
 */
package com.neusoft.reader.page;

import com.neusoft.html.layout.nodes.PageNode;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Sentence
{
  /** 句子断句规则 */
  protected static final String SENTENCE_BREAK ="([\r\n]+)|"+//换行符语句一次终结
      "((\\.)+$)|"+// 当句点在结尾，有且只有一个或多个时，无论它后面跟什么（回车、引号等都直接忽略）
      "([\\.，。；：？！…～—,;:?!．]+[）}】」～’》”\\)〉｝>］\" \t\f]*([\r\n]+)?)|"+//常规断句以强终结符和/或闭合符终结
      "(\\.+[）}】」～’》”\\)〉｝>］\" \t\f]+([\r\n]+)?)";//当句点后面跟的是闭合符（或者闭合符和语句终结符）时，则断句

  /** 正则表达式句子匹配对象 */
  protected static final Pattern Sentence_PATTER = Pattern.compile( SENTENCE_BREAK );

  /**
   * Static and reassigned by every call of either split method, so it holds the matcher of the
   * latest call.
   */
  protected static Matcher       Sentence_MATCHER;

  /** 文字在Block中的字中开始位置 */
  public int                     startIndex;

  /** 文字在Block中的字中结束位置 */
  public int                     endIndex;

  /**
   * Every piece is true except a tail piece after the last match that is shorter than the maximum,
   * or the whole tail when no maximum applies; a tail that is an exact multiple of the maximum
   * ends with true.
   */
  public boolean                 isSentenceEnd;

  public int                     contentCount   = 0;

  /** 文字在Block中的字符数组开始位置 */
  public int                     tagIndex;

  public String                  mContent;

  public List                    mCharacters    = null;

  /**
   * Arguments run (start, tagIndex, end). The split methods pass the break match's start as
   * tagIndex for a whole sentence, and the piece's own start for chunks and tail pieces. Here
   * contentCount is end minus start.
   */
  public Sentence(int startIndex, int tagIndex, int endIndex, boolean isSentenceEnd )
  {
    this.tagIndex = tagIndex;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.isSentenceEnd = isSentenceEnd;
    this.contentCount = this.endIndex - this.startIndex;
  }

  /**
   * Used by findSentenceContent; contentCount is the content length, or 0 when content is null.
   */
  public Sentence(int startIndex, int tagIndex, int endIndex, boolean isSentenceEnd, String content )
  {
    this.tagIndex = tagIndex;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.isSentenceEnd = isSentenceEnd;
    mContent = content;

    if( mContent != null )
      this.contentCount = mContent.length();
  }

  /**
   * Used by findSentenceCharacters; contentCount is the character-list size, or 0 for a null list,
   * whatever the content.
   */
  public Sentence(int startIndex, int tagIndex, int endIndex, boolean isSentenceEnd, String content, List

  charList )
  {
    this.tagIndex = tagIndex;
    this.startIndex = startIndex;
    this.endIndex = endIndex;
    this.isSentenceEnd = isSentenceEnd;
    mCharacters = charList;
    mContent = content;

    if( mCharacters != null )
      this.contentCount = mCharacters.size();
  }

  /**
   * 
   * @param pageModel
   * @param sentenceMaxLength
   *          不截取就写0就行了
   * @return
   */
  public static List findSentenceCharacters( PageModel pageModel, int sentenceMaxLength )
  {

    // A null page gives null, while a page with no characters gives an empty list.
    if( pageModel == null )
    {
      return null;
    }

    List sentenceList = new ArrayList();
    // The cast needs the model to be a PageNode. The character list is sliced with indexes into
    // getSentenceContent's text, so it must be at least that long or subList throws.
    List charList = ((PageNode)pageModel).getCharacters();
    if( charList != null && charList.size() > 0 )
    {
      String sentenceContents = pageModel.getSentenceContent();
      Sentence_MATCHER = Sentence_PATTER.matcher( sentenceContents );
      int totalCount = sentenceContents.length();
      String sentence;
      int currentIndex = 0;
      int takeSentenceMaxLength = sentenceMaxLength;
      while( Sentence_MATCHER.find() )
      {
        int startIndex = Sentence_MATCHER.start();
        int endIndex = Sentence_MATCHER.end();
        
        // The length test uses the whole sentence, from the previous end to the match end. Chunks
        // end every sentenceMaxLength characters counted from the sentence start. With max 3,
        // previous end 0 and a match at 2..9, the chunks are 0..3, 3..6, 6..9.
        if( sentenceMaxLength > 0 && (endIndex - currentIndex >= sentenceMaxLength) )
        { // 当需要截取的句子超过最大长度时 需要截取
          int newStartIndex = currentIndex;
          int newEndIndex =  currentIndex + takeSentenceMaxLength;
          
          while(newStartIndex < endIndex)
          {
            // The last chunk is clipped to the match end and may be shorter: with maximum 3 and a
            // sentence from 0 to 8, the chunks are 0..3, 3..6 and 6..8.
            if( newEndIndex > endIndex )
              newEndIndex = endIndex;
            
            // subList is only a view backed by charList, so its items are copied into a list the
            // chunk owns.
            List subList = new ArrayList();
            subList.addAll( charList.subList( currentIndex, newEndIndex ) );
            sentence = sentenceContents.substring( currentIndex, newEndIndex );
            sentenceList.add( new Sentence(currentIndex, newStartIndex, newEndIndex, true, sentence, subList) );
            currentIndex = newEndIndex;
            newStartIndex = currentIndex;
            newEndIndex += takeSentenceMaxLength;
            
          } 
        } else
        {
          // With no positive maximum, or a sentence shorter than the maximum, the piece runs whole
          // from the previous end to the match end, break characters included.
          List subList = new ArrayList();
          subList.addAll( charList.subList( currentIndex, endIndex ) );
          sentence = sentenceContents.substring( currentIndex, endIndex );
          sentenceList.add( new Sentence(currentIndex, startIndex, endIndex, true, sentence, subList) );

          currentIndex = endIndex;
        }
      }

      // 判断进行尾部的断句
      if( currentIndex < totalCount )
      {
        int startIndex = currentIndex;
        
        int endIndex = sentenceMaxLength + startIndex;
        
        //直接加入断句
        if( sentenceMaxLength <= 0 || totalCount - startIndex < sentenceMaxLength )
        {
          // The tail after the last match becomes a single piece with isSentenceEnd false.
          List subList = new ArrayList();
          subList.addAll( charList.subList( currentIndex, totalCount ) );
          sentence = sentenceContents.substring( currentIndex );
          sentenceList.add( new Sentence(startIndex, currentIndex, totalCount, false, sentence, subList) );

          return sentenceList;
        }
        
        boolean isSentenceEnd = true;
        
        // With maximum 3, a 7-character tail gives chunks 0..3 and 3..6 marked true and 6..7
        // marked false; a 6-character tail gives two chunks, both true.
        while( currentIndex < totalCount )
        { 
          if(endIndex > totalCount)
          {
            isSentenceEnd = false;
            endIndex = totalCount;
          }
          
          List subList = new ArrayList();
          subList.addAll( charList.subList( currentIndex, endIndex ) );
          sentence = sentenceContents.substring( currentIndex, endIndex );
          sentenceList.add( new Sentence(currentIndex, currentIndex, endIndex, isSentenceEnd, sentence, subList) );
          
          currentIndex = endIndex;
          endIndex += takeSentenceMaxLength;
        }

      }
    }

    return sentenceList;
  }
  
  /**
   * 根据规则为正文分句.
   * @param content 需要分句的内容.
   * @param sentenceMaxLength 分句最大长度,
   * 不截取就写0就行了
   * @return
   */
  public static List findSentenceContent(String content, int sentenceMaxLength)
  {
    ArrayList tSentences = new ArrayList();
    // Null or empty content gives an empty list, never null.
    if (content == null || content.length() <= 0)
      return tSentences;
    
    List sentenceList = new ArrayList();
    // The same break and chunking rules as findSentenceCharacters apply, but pieces carry text
    // only, so their contentCount is the text length.
    Sentence_MATCHER = Sentence_PATTER.matcher( content );
    int totalCount = content.length();
    String sentence;
    int currentIndex = 0;
    int takeSentenceMaxLength = sentenceMaxLength;
    while( Sentence_MATCHER.find() )
    {
      int startIndex = Sentence_MATCHER.start();
      int endIndex = Sentence_MATCHER.end();
      
      if( sentenceMaxLength > 0 && (endIndex - currentIndex >= sentenceMaxLength) )
      { // 当需要截取的句子超过最大长度时 需要截取
        int newStartIndex = currentIndex;
        int newEndIndex =  currentIndex + takeSentenceMaxLength;
        
        while(newStartIndex < endIndex)
        {
          if( newEndIndex > endIndex )
            newEndIndex = endIndex;
          
          sentence = content.substring( currentIndex, newEndIndex );
          sentenceList.add( new Sentence(currentIndex, newStartIndex, newEndIndex, true, sentence) );
          currentIndex = newEndIndex;
          newStartIndex = currentIndex;
          newEndIndex += takeSentenceMaxLength;
          
        } 
      } else
      {
        sentence = content.substring( currentIndex, endIndex );
        sentenceList.add( new Sentence(currentIndex, startIndex, endIndex, true, sentence) );

        currentIndex = endIndex;
      }
    }

    // 判断进行尾部的断句
    if( currentIndex < totalCount )
    {
      int startIndex = currentIndex;
      
      int endIndex = sentenceMaxLength + startIndex;
      
      //直接加入断句
      if( sentenceMaxLength <= 0 || totalCount - startIndex < sentenceMaxLength )
      {
        sentence = content.substring( currentIndex );
        // As in the character version, a short tail, or any tail without a maximum, is one piece
        // with isSentenceEnd false.
        sentenceList.add( new Sentence(startIndex, currentIndex, totalCount, false, sentence) );

        return sentenceList;
      }
      
      boolean isSentenceEnd = true;
      
      while( currentIndex < totalCount )
      { 
        if(endIndex > totalCount)
        {
          isSentenceEnd = false;
          endIndex = totalCount;
        }
        
        sentence = content.substring( currentIndex, endIndex );
        sentenceList.add( new Sentence(currentIndex, currentIndex, endIndex, isSentenceEnd, sentence) );
        
        currentIndex = endIndex;
        endIndex += takeSentenceMaxLength;
      }

    }
    return sentenceList;
  }
}
