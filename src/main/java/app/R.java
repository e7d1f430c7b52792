package app;

public final class R {

  public static final class Animators {

    public static final int SdkVersion = 2131558400;

    public static final int State = 2131558401;
  }

  public static final class Dimens {

    public static final int dimen_7f070077 = 2131165303;

    public static final int dimen_7f070078 = 2131165304;

    public static final int ActionBar = 2131165375;

    public static final int ThumbCount = 2131165575;

    public static final int ThumbMargin = 2131165576;
  }

  public static final class Ids {

    public static final int id_7f090063 = 2131296355;

    public static final int ActionBar = 2131296356;

    public static final int Error = 2131296357;

    public static final int Ready = 2131296395;

    public static final int Titlebar = 2131296442;

    public static final int id_7f0900bf = 2131296447;

    public static final int id_7f0900c0 = 2131296448;

    public static final int JavaScript = 2131296449;

    public static final int AppSdk = 2131296649;

    public static final int id_7f09018a = 2131296650;

    public static final int id_7f09018b = 2131296651;

    public static final int id_7f09018c = 2131296652;

    public static final int ShotListName = 2131296656;

    public static final int ShotListAuthor = 2131296657;

    public static final int ShotListDate = 2131296658;

    public static final int id_7f0901be = 2131296702;

    public static final int id_7f0901bf = 2131296703;

    public static final int id_7f0901c0 = 2131296704;

    public static final int id_7f0901c1 = 2131296705;

    public static final int id_7f0901c2 = 2131296706;

    public static final int id_7f0901c6 = 2131296710;

    public static final int id_7f090201 = 2131296769;

    public static final int id_7f090202 = 2131296770;

    public static final int id_7f090217 = 2131296791;

    public static final int id_7f090218 = 2131296792;

    public static final int id_7f090219 = 2131296793;

    public static final int id_7f090239 = 2131296825;

    public static final int EntryID = 2131296860;

    public static final int Notes = 2131296896;

    public static final int DescripTextView = 2131296931;

    public static final int TextFooter = 2131296990;
  }

  public static final class Layouts {

    public static final int ButtonItem = 2131492913;

    public static final int List = 2131492927;

    public static final int TakeItem = 2131492928;

    public static final int layout_7f0c0041 = 2131492929;

    public static final int Display = 2131492965;

    public static final int layout_7f0c0078 = 2131492984;

    public static final int layout_7f0c0079 = 2131492985;

    public static final int layout_7f0c0093 = 2131493011;
  }

  public static final class Mipmaps {

    public static final int theta_icon = 2131230945;
  }

  public static final class Strings {

    public static final int string_7f110375 = 2131821429;

    public static final int LicenseKey = 2131821469;

    public static final int BackText = 2131821470;

    public static final int DoneText = 2131821499;

    public static final int CancelText = 2131821500;

    public static final int CaptureMode_Message2_1 = 2131821504;

    public static final int CaptureMode_Message2_2 = 2131821505;

    public static final int CaptureMode_Message3 = 2131821506;

    public static final int DoneData = 2131821510;

    public static final int CancelData = 2131821511;

    public static final int HandleMessage = 2131821525;

    public static final int NullMessage = 2131821526;

    public static final int RemotePhoto = 2131821584;

    public static final int TitleFooter = 2131821716;

    public static final int TitleTextView = 2131821717;

    public static final int string_7f110496 = 2131821718;

    public static final int string_7f110497 = 2131821719;
  }
}
