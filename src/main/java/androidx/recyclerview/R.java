package androidx.recyclerview;

public final class R {
    private R() {
    }
    
    public static final class attr {
        private attr() {
        }
        
        public static final int fastScrollEnabled = 2130968980;
        public static final int fastScrollHorizontalThumbDrawable = 2130968981;
        public static final int fastScrollHorizontalTrackDrawable = 2130968982;
        public static final int fastScrollVerticalThumbDrawable = 2130968983;
        public static final int fastScrollVerticalTrackDrawable = 2130968984;
        public static final int layoutManager = 2130969271;
        public static final int recyclerViewStyle = 2130969509;
        public static final int reverseLayout = 2130969516;
        public static final int spanCount = 2130969713;
        public static final int stackFromEnd = 2130969719;
    }
    
    public static final class dimen {
        private dimen() {
        }
        
        public static final int fastscroll_default_thickness = 2131165437;
        public static final int fastscroll_margin = 2131165438;
        public static final int fastscroll_minimum_range = 2131165439;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165610;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165611;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165612;
    }
    
    public static final class id {
        private id() {
        }
        
        public static final int item_touch_helper_previous_elevation = 2131362830;
    }
    
    public static final class styleable {
        private styleable() {
        }
        
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130968980, 2130968981, 2130968982, 2130968983, 2130968984, 2130969271, 2130969516, 2130969713, 2130969719};
    }
}
