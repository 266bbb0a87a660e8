package net.elrero.undermod;

/**
 * Holder for item identifiers; the static keys start null and must be assigned before any pool
 * uses them.
 */
public class ItemKey
{
    public static ItemKey ITEM_KEY_0;
    public static ItemKey ITEM_KEY_1;
    public static ItemKey ITEM_KEY_2;
    public static ItemKey ITEM_KEY_3;
    public static ItemKey ITEM_KEY_4;
    public static ItemKey ITEM_KEY_5;
    public static ItemKey ITEM_KEY_6;
    public static ItemKey ITEM_KEY_7;
    public static ItemKey ITEM_KEY_8;
    public static ItemKey ITEM_KEY_9;
    public static ItemKey ITEM_KEY_10;
    public static ItemKey ITEM_KEY_11;
    public static ItemKey ITEM_KEY_12;
    public static ItemKey ITEM_KEY_13;
    public static ItemKey ITEM_KEY_14;
    public static ItemKey ITEM_KEY_15;
    public static ItemKey ITEM_KEY_16;
    public static ItemKey ITEM_KEY_17;
    public static ItemKey ITEM_KEY_18;
    public static ItemKey ITEM_KEY_19;
    public static ItemKey ITEM_KEY_20;
    public static ItemKey ITEM_KEY_21;
    public static ItemKey ITEM_KEY_22;
    public static ItemKey ITEM_KEY_23;
    public static ItemKey ITEM_KEY_24;
    public static ItemKey ITEM_KEY_25;
    public static ItemKey ITEM_KEY_26;
    public static ItemKey ITEM_KEY_27;
    public static ItemKey ITEM_KEY_28;
    public static ItemKey ITEM_KEY_29;
    public static ItemKey ITEM_KEY_30;
    public static ItemKey ITEM_KEY_31;
    public static ItemKey ITEM_KEY_32;
    public static ItemKey ITEM_KEY_33;
    public static ItemKey ITEM_KEY_34;
    public static ItemKey ITEM_KEY_35;
    public static ItemKey ITEM_KEY_36;
    public static ItemKey ITEM_KEY_37;
    public static ItemKey ITEM_KEY_38;
    public static ItemKey ITEM_KEY_39;
    public static ItemKey ITEM_KEY_40;
    public static ItemKey ITEM_KEY_41;
    public static ItemKey ITEM_KEY_42;
    public static ItemKey ITEM_KEY_43;
    public static ItemKey ITEM_KEY_44;
    public static ItemKey ITEM_KEY_45;
    public static ItemKey ITEM_KEY_46;
    public static ItemKey ITEM_KEY_47;
    public static ItemKey ITEM_KEY_48;
    public static ItemKey ITEM_KEY_49;
    public static ItemKey ITEM_KEY_50;
    public static ItemKey ITEM_KEY_51;
    public static ItemKey ITEM_KEY_52;
    public static ItemKey ITEM_KEY_53;
    public static ItemKey ITEM_KEY_54;
    public static ItemKey ITEM_KEY_55;
    public static ItemKey ITEM_KEY_56;
    public static ItemKey ITEM_KEY_57;
    public static ItemKey ITEM_KEY_58;
    public static ItemKey ITEM_KEY_59;
    public static ItemKey ITEM_KEY_60;
    public static ItemKey ITEM_KEY_61;
    public static ItemKey ITEM_KEY_62;
    public static ItemKey ITEM_KEY_63;
    public static ItemKey ITEM_KEY_64;
    public static ItemKey ITEM_KEY_65;
    public static ItemKey ITEM_KEY_66;
    public static ItemKey ITEM_KEY_67;
    public static ItemKey ITEM_KEY_68;
    public static ItemKey ITEM_KEY_69;
    public static ItemKey ITEM_KEY_70;
    public static ItemKey ITEM_KEY_71;
    public static ItemKey ITEM_KEY_72;
    public static ItemKey ITEM_KEY_73;
    public static ItemKey ITEM_KEY_74;
    public static ItemKey ITEM_KEY_75;
    public static ItemKey ITEM_KEY_76;
    public static ItemKey ITEM_KEY_77;
    public static ItemKey ITEM_KEY_78;
    public static ItemKey ITEM_KEY_79;
    public static ItemKey ITEM_KEY_80;
    public static ItemKey ITEM_KEY_81;
    public static ItemKey ITEM_KEY_82;
    public static ItemKey ITEM_KEY_83;
    public static ItemKey ITEM_KEY_84;
    public static ItemKey ITEM_KEY_85;
    public static ItemKey ITEM_KEY_86;
    public static ItemKey ITEM_KEY_87;
    public static ItemKey ITEM_KEY_88;
    public static ItemKey ITEM_KEY_89;
    public static ItemKey ITEM_KEY_90;
    public static ItemKey ITEM_KEY_91;
    public static ItemKey ITEM_KEY_92;
    public static ItemKey ITEM_KEY_93;
    public static ItemKey ITEM_KEY_94;
    public static ItemKey ITEM_KEY_95;
    public static ItemKey ITEM_KEY_96;
    public static ItemKey ITEM_KEY_97;
    public static ItemKey ITEM_KEY_98;
    public static ItemKey ITEM_KEY_99;
    public static ItemKey ITEM_KEY_100;
    public static ItemKey ITEM_KEY_101;
    public static ItemKey ITEM_KEY_102;
    public static ItemKey ITEM_KEY_103;
    public static ItemKey ITEM_KEY_104;
    public static ItemKey ITEM_KEY_105;
    public static ItemKey ITEM_KEY_106;
    public static ItemKey ITEM_KEY_107;
    public static ItemKey ITEM_KEY_108;
    public static ItemKey ITEM_KEY_109;
    public static ItemKey ITEM_KEY_110;
    public static ItemKey ITEM_KEY_111;
    public static ItemKey ITEM_KEY_112;
    public static ItemKey ITEM_KEY_113;
    public static ItemKey ITEM_KEY_114;
    public static ItemKey ITEM_KEY_115;
    public static ItemKey ITEM_KEY_116;
    public static ItemKey ITEM_KEY_117;
    public static ItemKey ITEM_KEY_118;
    public static ItemKey ITEM_KEY_119;
    public static ItemKey ITEM_KEY_120;
    public static ItemKey ITEM_KEY_121;
    public static ItemKey ITEM_KEY_122;
    public static ItemKey ITEM_KEY_123;
    public static ItemKey ITEM_KEY_124;
    public static ItemKey ITEM_KEY_125;
    public static ItemKey ITEM_KEY_126;
    public static ItemKey ITEM_KEY_127;
    public static ItemKey ITEM_KEY_128;
    public static ItemKey ITEM_KEY_129;
    public static ItemKey ITEM_KEY_130;
    public static ItemKey ITEM_KEY_131;
    public static ItemKey ITEM_KEY_132;
    public static ItemKey ITEM_KEY_133;
    public static ItemKey ITEM_KEY_134;
    public static ItemKey ITEM_KEY_135;
    public static ItemKey ITEM_KEY_136;
    public static ItemKey ITEM_KEY_137;
    public static ItemKey ITEM_KEY_138;
    public static ItemKey ITEM_KEY_139;
    public static ItemKey ITEM_KEY_140;
    public static ItemKey ITEM_KEY_141;
    public static ItemKey ITEM_KEY_142;
    public static ItemKey ITEM_KEY_143;
    public static ItemKey ITEM_KEY_144;
    public static ItemKey ITEM_KEY_145;
    public static ItemKey ITEM_KEY_146;
    public static ItemKey ITEM_KEY_147;
    public static ItemKey ITEM_KEY_148;
    public static ItemKey ITEM_KEY_149;
    public static ItemKey ITEM_KEY_150;
    public static ItemKey ITEM_KEY_151;
    public static ItemKey ITEM_KEY_152;
    public static ItemKey ITEM_KEY_153;
    public static ItemKey ITEM_KEY_154;
    public static ItemKey ITEM_KEY_155;
    public static ItemKey ITEM_KEY_156;
    /**
     * Identifier string stored as given; null is not rejected.
     */
    private final String id;

    public ItemKey(String id)
    {
        this.id = id;
    }

    public String getId()
    {
        return id;
    }
}
