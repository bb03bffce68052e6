package lib.modules.main.core.bean;

/** An item of the first-run guide list (the list starts empty; nothing fills it in this tree). */
public class GuideItem {
}
