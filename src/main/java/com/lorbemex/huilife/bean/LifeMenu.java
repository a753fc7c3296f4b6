/*
 * Lists the bill types shown in a payment menu. Each constant passes its display label to the
 * constructor and overrides the two abstract methods to give its own drawable resource and numeric
 * id.
 */
package com.lorbemex.huilife.bean;

import com.lorbemex.huilife.R;

/**
 * 缴费
 */
public enum LifeMenu {
    /**
     * Every constant returns the same icon_about drawable, and the ids run 1 to 6 in declaration
     * order, one more than each constant's ordinal.
     */
    ELECTRIC("电费") {
        @Override
        public int getDrawable() {
            return R.drawable.icon_about;
        }

        @Override
        public int getId() {
            return 1;
        }
    },
    WATER("水费") {
        @Override
        public int getDrawable() {
            return R.drawable.icon_about;
        }

        @Override
        public int getId() {
            return 2;
        }
    },
    GAS("燃气费") {
        @Override
        public int getDrawable() {
            return R.drawable.icon_about;
        }

        @Override
        public int getId() {
            return 3;
        }
    },
    TV("有线电视") {
        @Override
        public int getDrawable() {
            return R.drawable.icon_about;
        }

        @Override
        public int getId() {
            return 4;
        }
    },
    BROADBANK("家庭宽带") {
        @Override
        public int getDrawable() {
            return R.drawable.icon_about;
        }

        @Override
        public int getId() {
            return 5;
        }
    },
    PROPRETY("物业费") {
        @Override
        public int getDrawable() {
            return R.drawable.icon_about;
        }

        @Override
        public int getId() {
            return 6;
        }
    };
    /**
     * The label given in each constant's declaration, returned by getName.
     */
    private String name;

    LifeMenu(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Being abstract, this and getId must be overridden by every constant, so adding a constant
     * without them fails to compile.
     */
    public abstract int getDrawable();

    public abstract int getId();
}
