package me.bakumon.library;

public final class R {
  private R() {}

  public static final class anim {
    public static final int bulletin_item_enter = 2130771988;

    public static final int bulletin_item_leave = 2130771989;

    private anim() {}
  }

  public static final class attr {
    public static final int bulletinEnterAnim = 2130903149;

    public static final int bulletinInterval = 2130903150;

    public static final int bulletinLeaveAnim = 2130903151;

    private attr() {}
  }

  public static final class drawable {
    public static final int icon_notice = 2131165324;

    public static final int simple_item_shape_bg = 2131165344;

    private drawable() {}
  }

  public static final class id {
    public static final int iv_image = 2131230882;

    public static final int tv_content = 2131231313;

    private id() {}
  }

  public static final class layout {
    public static final int simple_item = 2131427415;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 2131558439;

    private string() {}
  }

  public static final class styleable {
    /**
     * Attributes that can be used with a BulletinView.
     * <p>
     * Includes the following attributes:
     * <table>
     * <colgroup align="left" />
     * <colgroup align="left" />
     * <tr><th>Attribute</th><th>Description</th></tr>
     * <tr><td><code>{@link #BulletinView_bulletinEnterAnim me.bakumon.library:bulletinEnterAnim}</code></td><td></td></tr>
     * <tr><td><code>{@link #BulletinView_bulletinInterval me.bakumon.library:bulletinInterval}</code></td><td></td></tr>
     * <tr><td><code>{@link #BulletinView_bulletinLeaveAnim me.bakumon.library:bulletinLeaveAnim}</code></td><td></td></tr>
     * </table>
     * @see #BulletinView_bulletinEnterAnim
     * @see #BulletinView_bulletinInterval
     * @see #BulletinView_bulletinLeaveAnim
     */
    public static final int[] BulletinView = {
      0x7f03006d, 0x7f03006e, 0x7f03006f
    };

    /**
     * <p>This symbol is the offset where the {@link me.bakumon.library.R.attr#bulletinEnterAnim}
     * attribute's value can be found in the {@link #BulletinView} array.
     *
     *
     * @attr name me.bakumon.library:bulletinEnterAnim
     */
    public static final int BulletinView_bulletinEnterAnim = 0;

    /**
     * <p>This symbol is the offset where the {@link me.bakumon.library.R.attr#bulletinInterval}
     * attribute's value can be found in the {@link #BulletinView} array.
     *
     *
     * @attr name me.bakumon.library:bulletinInterval
     */
    public static final int BulletinView_bulletinInterval = 1;

    /**
     * <p>This symbol is the offset where the {@link me.bakumon.library.R.attr#bulletinLeaveAnim}
     * attribute's value can be found in the {@link #BulletinView} array.
     *
     *
     * @attr name me.bakumon.library:bulletinLeaveAnim
     */
    public static final int BulletinView_bulletinLeaveAnim = 2;

    private styleable() {}
  }
}
