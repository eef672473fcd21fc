/*
 * Bean holding a bg string and an array of nested Cw entries. Each Cw carries a Double sc and a
 * String w, both exposed through getters and setters.
 */
package cn.sollevia.js.sulutong.model;

public class Ws {
    private String bg;

    private Cw[] cw;

    public Cw[] getCw() {
        return cw;
    }

    public String getBg() {
        return bg;
    }

    public void setBg(String bg) {
        this.bg = bg;
    }

    public void setCw(Cw[] cw) {
        this.cw = cw;
    }

    /**
     * Declared as a non-static inner class, so every Cw instance needs an enclosing Ws to be
     * created.
     */
    public class Cw {
        private Double sc;

        private String w;

        public Double getSc() {
            return sc;
        }

        public String getW() {
            return w;
        }

        public void setSc(Double sc) {
            this.sc = sc;
        }

        public void setW(String w) {
            this.w = w;
        }
    }
}
