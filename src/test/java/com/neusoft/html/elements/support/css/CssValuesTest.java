package com.neusoft.html.elements.support.css;

import android.app.Application;
import android.graphics.Color;
import android.graphics.Paint;

import com.neusoft.graphics.FontPaint;
import com.neusoft.html.AppConfig2;
import com.neusoft.html.elements.support.font.FontColor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The style rules the reader's page engine reads a chapter's CSS with: colours, style attributes,
 * and the night-mode inversion of text colours.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CssValuesTest {

    @After
    public void dayMode() {
        new AppConfig2(RuntimeEnvironment.getApplication()).setNeedReverseColor(false);
    }

    @Test
    public void parseColorReadsNamesHexAndRgbAndFallsBackOnNonsense() {
        assertEquals(Color.RED, CssValues.parseColor("Red", 0));
        assertEquals(Color.rgb(0x12, 0x34, 0x56), CssValues.parseColor("#123456", 0));
        assertEquals(Color.rgb(255, 0, 0), CssValues.parseColor("rgb(100%,0%,0%)", 0));
        assertEquals(Color.rgb(0, 128, 255), CssValues.parseColor("rgb(0, 128, 255)", 0));
        assertEquals(7, CssValues.parseColor("rgb(300,0,0)", 7));
        assertEquals(7, CssValues.parseColor(null, 7));
    }

    @Test
    public void parseStyleAttributeLowercasesAndDropsEmptyDeclarations() {
        HashMap style = CssValues.parseStyleAttribute("font-weight:bold; COLOR : Red;margin:;text-indent:2em");
        assertEquals("bold", style.get("font-weight"));
        assertEquals("red", style.get("color"));
        assertEquals("2em", style.get("text-indent"));
        assertFalse(style.containsKey("margin"));
        assertEquals(3, style.size());
    }

    @Test
    public void namedBoxShorthandMirrorsTheSidesNotGiven() {
        String[] units = new String[] { "em", "px" };
        Margins one = CssValues.parseNamedBoxShorthand("2em", units);
        assertEquals(2f, one.right, 0f);
        assertEquals(2f, one.bottom, 0f);
        assertEquals(2f, one.left, 0f);
        assertEquals("em", one.leftUnit);

        Margins two = CssValues.parseNamedBoxShorthand("1em 3px", units);
        assertEquals(1f, two.bottom, 0f);
        assertEquals("em", two.bottomUnit);
        assertEquals(3f, two.left, 0f);
        assertEquals("px", two.leftUnit);

        Margins three = CssValues.parseNamedBoxShorthand("1em 3px 5em", units);
        assertEquals(5f, three.bottom, 0f);
        assertEquals(3f, three.left, 0f);
        assertEquals("px", three.leftUnit);
    }

    @Test
    public void nightModeInvertsTextColoursExceptThoseMarkedForNight() {
        AppConfig2 config = new AppConfig2(RuntimeEnvironment.getApplication());
        FontColor text = new FontColor(Color.rgb(0x20, 0x30, 0x40), false);
        FontColor nightOnly = new FontColor(Color.BLUE, true);
        FontPaint paint = new FontPaint(Paint.ANTI_ALIAS_FLAG);
        paint.setAlpha(128);

        paint.setFontColor(text);
        assertEquals(Color.rgb(0x20, 0x30, 0x40), paint.getColor() | 0xff000000);
        assertEquals(128, paint.getAlpha());

        config.setNeedReverseColor(true);
        assertEquals(Color.rgb(0xdf, 0xcf, 0xbf), ((Integer) text.getValue()).intValue());
        assertEquals(Color.BLUE, ((Integer) nightOnly.getValue()).intValue());
        // a lighter shade follows its parent's colour
        FontColor lighter = new FontColor(new FontColor(Color.BLACK, true), 20);
        assertEquals(Color.rgb(51, 51, 51), ((Integer) lighter.getValue()).intValue());
    }
}
