/*
 * Defines the ObjectBox database schema for eight persisted types (books, book chapters,
 * bookmarks, comics, comic chapters, download options, orders and purchase tokens) and returns a
 * store builder set up with it. builder() first calls getModel(), which passes one shared
 * ModelBuilder through a buildEntity method per type and then serializes it. builder() then
 * registers the matching __INSTANCE of each underscore-suffixed class, so the store can map Java
 * objects to those model entries. The id/uid pairs and last-id markers define the on-disk schema,
 * so they must stay consistent with databases already written.
 */
package com.teltavik.dom;

import com.teltavik.dom.model.BookChapter_;
import com.teltavik.dom.model.BookMarkBean_;
import com.teltavik.dom.model.Book_;
import com.teltavik.dom.model.ComicChapter_;
import com.teltavik.dom.model.Comic_;
import com.teltavik.dom.model.Downoption_;
import com.teltavik.dom.pay.GoogleOrder_;
import com.teltavik.dom.pay.PayPurchaseToken_;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {

    /**
     * Returns the BoxStoreBuilder without opening anything; the caller finishes its configuration
     * and builds the store.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        // Each entity that getModel() writes into the model is registered here, one call per type
        // in the same order, so the two lists must grow together.
        builder.entity(Book_.__INSTANCE);
        builder.entity(BookChapter_.__INSTANCE);
        builder.entity(BookMarkBean_.__INSTANCE);
        builder.entity(Comic_.__INSTANCE);
        builder.entity(ComicChapter_.__INSTANCE);
        builder.entity(Downoption_.__INSTANCE);
        builder.entity(GoogleOrder_.__INSTANCE);
        builder.entity(PayPurchaseToken_.__INSTANCE);
        return builder;
    }

    /**
     * Each model element carries a pair: a small local id and a long uid. ObjectBox uses these
     * pairs, not the names, to match entities and properties to existing data.
     */
    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // The last entity id must be the highest one in use. The pair (15, this uid) is exactly
        // the one given to Downoption in buildEntityDownoption, and the eight entities use ids 8
        // through 15.
        modelBuilder.lastEntityId(15, 9119121150736072318L);
        // The schema has a single index, Downoption.file_name, with index id 2 and this same uid,
        // so that pair is the last index id.
        modelBuilder.lastIndexId(2, 8811107255194549571L);
        // A zero id with a zero uid records that no relation exists; none of the entity methods
        // below declares one.
        modelBuilder.lastRelationId(0, 0L);
        buildEntityBook(modelBuilder);
        buildEntityBookChapter(modelBuilder);
        buildEntityBookMarkBean(modelBuilder);
        buildEntityComic(modelBuilder);
        buildEntityComicChapter(modelBuilder);
        buildEntityDownoption(modelBuilder);
        buildEntityGoogleOrder(modelBuilder);
        buildEntityPayPurchaseToken(modelBuilder);
        // build() serializes the accumulated model into the byte array that BoxStoreBuilder takes
        // in its constructor.
        return modelBuilder.build();
    }

    /**
     * Writes the Book entity: book_id as its key plus 29 other columns. The second argument of
     * each property call is the ObjectBox type code; this method uses 9 String, 6 Long, 5 Int and
     * 1 Bool.
     */
    private static void buildEntityBook(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Book");
        // lastPropertyId must name the highest property id with its uid. Here 30 matches
        // batch_buy_off, which is declared third even though its id is the newest, so declaration
        // order need not follow id order.
        entityBuilder.id(12, 2537442091856302941L).lastPropertyId(30, 128433076437985476L);
        // All eight entities set entity flag 1; in ObjectBox this marks the class as created
        // through its no-argument constructor.
        entityBuilder.flags(1);

        // Flags 129 are 1 + 128: the id flag plus the flag that lets the application supply the id
        // value itself. book_id therefore serves as the entity's primary key.
        entityBuilder.property("book_id", 6).id(1, 602841780303754808L)
                .flags(129);

        entityBuilder.property("name", 9).id(2, 7657020890526387083L);

        entityBuilder.property("batch_buy_off", 9).id(30, 128433076437985476L);

        entityBuilder.property("is_collect", 5).id(3, 3577005535522647989L);

        entityBuilder.property("cover", 9).id(4, 5984275971150913843L);

        entityBuilder.property("author", 9).id(5, 8463362520836330735L);

        entityBuilder.property("allPercent", 9).id(6, 8512606649666503407L);

        entityBuilder.property("total_chapter", 5).id(7, 5484541772387993552L);

        entityBuilder.property("update_time", 6).id(8, 7979268460721341341L);

        entityBuilder.property("is_update", 5).id(9, 6471189847549883080L);

        entityBuilder.property("current_chapter_id", 6).id(10, 2162223835304685516L);

        entityBuilder.property("chapter_id", 6).id(11, 2798906880833593656L);

        entityBuilder.property("current_chapter_id_hasData", 6).id(12, 633967436336366763L);

        entityBuilder.property("current_chapter_text", 9).id(13, 9032839702325462312L);

        entityBuilder.property("current_listen_chapter_id", 6).id(14, 9042993442088906794L);

        entityBuilder.property("is_read", 5).id(15, 7863809251050717109L);

        entityBuilder.property("current_chapter_displayOrder", 5).id(16, 7513485570252465280L);

        entityBuilder.property("current_chapter_listen_displayOrder", 5).id(17, 7694045675574584219L);

        entityBuilder.property("Chapter_text", 9).id(18, 3754242294613833301L);

        entityBuilder.property("description", 9).id(19, 1192420240899094502L);

        entityBuilder.property("BookselfPosition", 5).id(20, 3293617892646291704L);

        entityBuilder.property("language", 9).id(21, 7257046890124906176L);

        entityBuilder.property("speed", 9).id(22, 5373379319383034726L);

        // isRecommend and isLocal use type 1, so they are stored as booleans, while is_collect,
        // is_update and is_read are type 5 integers.
        entityBuilder.property("isRecommend", 1).id(23, 4192986795433007196L);

        entityBuilder.property("author_id", 6).id(24, 7764527764087727061L);

        entityBuilder.property("author_name", 9).id(25, 1969119756115272486L);

        entityBuilder.property("author_avatar", 9).id(26, 7582998717714749222L);

        entityBuilder.property("author_note", 9).id(27, 1614854804308753391L);

        entityBuilder.property("isLocal", 1).id(28, 1149157980070736811L);

        entityBuilder.property("hot_num", 9).id(29, 4543257265266987915L);

        // entityDone() closes the current entity so that the next modelBuilder.entity(...) call
        // starts a new one. Every buildEntity method ends with it.
        entityBuilder.entityDone();
    }

    /**
     * BookChapter is keyed by chapter_id with the same 129 flags. It refers to its book only
     * through a plain Long book_id column, not through an ObjectBox relation, which is consistent
     * with lastRelationId being zero.
     */
    private static void buildEntityBookChapter(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BookChapter");
        entityBuilder.id(14, 8434067011068454758L).lastPropertyId(20, 462531335826651843L);
        entityBuilder.flags(1);

        entityBuilder.property("chapter_id", 6).id(1, 2340581503969596001L)
                .flags(129);

        entityBuilder.property("chapter_title", 9).id(2, 5579892577253251085L);

        entityBuilder.property("is_vip", 5).id(3, 1032417778048379625L);

        entityBuilder.property("display_order", 5).id(4, 5916833513738304051L);

        entityBuilder.property("is_preview", 5).id(5, 5170185372237351066L);

        entityBuilder.property("is_read", 5).id(6, 2708039827924053995L);

        entityBuilder.property("update_time", 9).id(7, 2572763628165133872L);

        entityBuilder.property("next_chapter", 6).id(8, 7323761875509989383L);

        entityBuilder.property("last_chapter", 6).id(9, 3662900077238652971L);

        entityBuilder.property("book_id", 6).id(10, 4237090051431340353L);

        entityBuilder.property("chapteritem_begin", 6).id(11, 2250657053451952707L);

        entityBuilder.property("chapter_path", 9).id(12, 3903419915779749591L);

        entityBuilder.property("chapter_text", 9).id(13, 9062479520989801968L);

        entityBuilder.property("PagePos", 5).id(14, 7264678571806470660L);

        entityBuilder.property("author_note", 9).id(15, 8205477825953851511L);

        entityBuilder.property("comment_num", 9).id(16, 4937859357288470873L);

        entityBuilder.property("ticket_num", 9).id(17, 3235265482430163742L);

        entityBuilder.property("reward_num", 9).id(18, 6176633989905338361L);

        entityBuilder.property("chapter_price", 9).id(19, 7603537955772048890L);

        // chapter_coin_price is the only type 7 (Float) property in the schema, whereas
        // chapter_price above is stored as a String.
        entityBuilder.property("chapter_coin_price", 7).id(20, 462531335826651843L);

        entityBuilder.entityDone();
    }

    /**
     * BookMarkBean is keyed by mark_id and refers to a book and a chapter through the Long columns
     * book_id and chapter_id. Its property ids run 1 through 8, with 8 as the last property id.
     */
    private static void buildEntityBookMarkBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("BookMarkBean");
        entityBuilder.id(11, 7182578153316450135L).lastPropertyId(8, 5188960665240053079L);
        entityBuilder.flags(1);

        entityBuilder.property("mark_id", 6).id(1, 5647370052091711088L)
                .flags(129);

        entityBuilder.property("book_id", 6).id(2, 6385257735282371226L);

        entityBuilder.property("chapter_id", 6).id(3, 7212812756648345107L);

        entityBuilder.property("addTime", 6).id(4, 328024462038675666L);

        entityBuilder.property("title", 9).id(5, 6793910640091901959L);

        entityBuilder.property("content", 9).id(6, 7559750577050729836L);

        entityBuilder.property("position", 5).id(7, 5787568066731998689L);

        entityBuilder.property("coordinate", 5).id(8, 5188960665240053079L);

        entityBuilder.entityDone();
    }

    /**
     * Comic follows the Book layout, with comic_id as its self-assignable key. Its update_time is
     * a Long while last_chapter_time is a String, so the two cannot be compared directly in
     * queries.
     */
    private static void buildEntityComic(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Comic");
        entityBuilder.id(13, 5393741128915761224L).lastPropertyId(19, 6266015618929958665L);
        entityBuilder.flags(1);

        entityBuilder.property("comic_id", 6).id(1, 4972113599282381275L)
                .flags(129);

        entityBuilder.property("name", 9).id(2, 6837592919304608430L);

        entityBuilder.property("vertical_cover", 9).id(3, 7028429147654635761L);

        entityBuilder.property("total_chapter", 5).id(4, 1867471566978492577L);

        entityBuilder.property("description", 9).id(5, 76558001724653913L);

        entityBuilder.property("is_collect", 5).id(6, 4757892165985988167L);

        entityBuilder.property("author", 9).id(7, 1571129687766342762L);

        entityBuilder.property("current_chapter_id", 6).id(8, 3060013918182430171L);

        entityBuilder.property("chapter_id", 6).id(9, 8477131202396307724L);

        entityBuilder.property("is_read", 5).id(10, 1335953375324895052L);

        entityBuilder.property("current_display_order", 5).id(11, 5932937530039709868L);

        entityBuilder.property("current_chapter_name", 9).id(12, 1117273097122700099L);

        entityBuilder.property("Chapter_text", 9).id(13, 5915523665714493712L);

        entityBuilder.property("last_chapter_time", 9).id(14, 4921508265350680381L);

        entityBuilder.property("down_chapters", 5).id(15, 1486902264592793064L);

        entityBuilder.property("BookselfPosition", 5).id(16, 2805906031318826131L);

        entityBuilder.property("isRecommend", 1).id(17, 6628909502663485762L);

        entityBuilder.property("is_update", 5).id(18, 714720793098985159L);

        entityBuilder.property("update_time", 6).id(19, 6266015618929958665L);

        entityBuilder.entityDone();
    }

    /**
     * ComicChapter is keyed by chapter_id. It points to its comic through comic_id, and to
     * neighbouring chapters through last_chapter and next_chapter, only as Long values, not as
     * relations.
     */
    private static void buildEntityComicChapter(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("ComicChapter");
        entityBuilder.id(10, 750838172130546105L).lastPropertyId(19, 3584134261856776770L);
        entityBuilder.flags(1);

        entityBuilder.property("chapter_id", 6).id(1, 1780115271818120338L)
                .flags(129);

        entityBuilder.property("comic_id", 6).id(2, 4735474362891692289L);

        entityBuilder.property("chapter_title", 9).id(3, 5065409519218462718L);

        entityBuilder.property("subtitle", 9).id(4, 8357935226964460299L);

        entityBuilder.property("small_cover", 9).id(5, 486048913037407025L);

        entityBuilder.property("display_order", 5).id(6, 5220653277925054894L);

        entityBuilder.property("is_vip", 5).id(7, 1526339568903241303L);

        entityBuilder.property("is_preview", 5).id(8, 572872910527831484L);

        entityBuilder.property("updated_at", 9).id(9, 1364561439053281166L);

        entityBuilder.property("last_chapter", 6).id(10, 5728774561367819100L);

        entityBuilder.property("next_chapter", 6).id(11, 3649195710005181667L);

        entityBuilder.property("display_label", 9).id(12, 920191447118535728L);

        entityBuilder.property("ComicChapterPath", 9).id(13, 8654519252958899109L);

        entityBuilder.property("IsRead", 1).id(14, 8854023161274013144L);

        entityBuilder.property("ImagesText", 9).id(15, 2713780656808908290L);

        entityBuilder.property("current_read_img_order", 5).id(16, 5981466524986377459L);

        entityBuilder.property("current_read_img_image_id", 9).id(17, 5076541256043563649L);

        entityBuilder.property("downStatus", 5).id(18, 7035859290934136033L);

        entityBuilder.property("can_read", 5).id(19, 3584134261856776770L);

        entityBuilder.entityDone();
    }

    /**
     * Downoption is the one entity whose key is named id and carries flag 1 alone, without the 128
     * bit the other keys use, so the store assigns its ids rather than the application.
     */
    private static void buildEntityDownoption(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("Downoption");
        // Downoption holds the highest entity id, 15, which is why getModel() reports it as the
        // last entity id.
        entityBuilder.id(15, 9119121150736072318L).lastPropertyId(19, 3169182756041195224L);
        entityBuilder.flags(1);

        entityBuilder.property("id", 6).id(1, 977237669183463611L)
                .flags(1);

        entityBuilder.property("label", 9).id(2, 4657730728749522858L);

        entityBuilder.property("s_chapter", 6).id(3, 4974048357331047904L);

        entityBuilder.property("down_num", 5).id(4, 4723202651410789506L);

        entityBuilder.property("down_cunrrent_num", 5).id(5, 8771505459110128093L);

        // file_name is the schema's only indexed property. Flag 2048 requests a hash-based index,
        // and indexId(2, ...) ties it to the last index id in getModel(). Adding another index
        // needs a new index id above 2, with lastIndexId moved to it.
        entityBuilder.property("file_name", 9).id(6, 8985400123564314366L)
                .flags(2048)
                .indexId(2, 8811107255194549571L);

        entityBuilder.property("isdown", 1).id(7, 8655994507376881400L);

        entityBuilder.property("book_id", 6).id(8, 3283306968382490888L);

        entityBuilder.property("cover", 9).id(9, 1590627173579251640L);

        entityBuilder.property("bookname", 9).id(10, 3172991837223914564L);

        // chapterText has id 18 but is declared between ids 10 and 11, and total_size below has id
        // 19; each id stays attached to its column wherever that column is declared.
        entityBuilder.property("chapterText", 9).id(18, 8454451197559363688L);

        entityBuilder.property("description", 9).id(11, 5809046107736086548L);

        entityBuilder.property("downoption_size", 9).id(12, 476463627555814583L);

        // total_size is a Double (type 8), even though downoption_size, declared just before it,
        // is kept as a String.
        entityBuilder.property("total_size", 8).id(19, 3169182756041195224L);

        entityBuilder.property("downoption_date", 6).id(13, 120805551028536447L);

        entityBuilder.property("start_order", 5).id(14, 4804629023735798861L);

        entityBuilder.property("end_order", 5).id(15, 2910237698951505499L);

        entityBuilder.property("showHead", 1).id(16, 6087232684308131745L);

        entityBuilder.property("downTime", 6).id(17, 9172183709674613884L);

        entityBuilder.entityDone();
    }

    /**
     * GoogleOrder is keyed by the self-assigned order_id and stores most purchase details as text
     * columns, including OriginalJson and pay_time as Strings.
     */
    private static void buildEntityGoogleOrder(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("GoogleOrder");
        entityBuilder.id(9, 7178593827828245581L).lastPropertyId(10, 1511837608887428479L);
        entityBuilder.flags(1);

        entityBuilder.property("order_id", 6).id(1, 1292470659655998367L)
                .flags(129);

        entityBuilder.property("novel_type", 5).id(2, 281582357015600745L);

        entityBuilder.property("novel_id", 6).id(3, 631082014193850908L);

        entityBuilder.property("productId", 9).id(4, 6436115179806287058L);

        entityBuilder.property("productToken", 9).id(5, 6274012672250342924L);

        entityBuilder.property("goods_id", 9).id(6, 3363322705353695138L);

        entityBuilder.property("uid", 9).id(7, 6396960558220352030L);

        entityBuilder.property("pay_time", 9).id(8, 8870640790387527262L);

        entityBuilder.property("OriginalJson", 9).id(9, 7734489218684391481L);

        // price uses type 8 (Double); its id 10 and uid form the lastPropertyId pair set on this
        // entity.
        entityBuilder.property("price", 8).id(10, 1511837608887428479L);

        entityBuilder.entityDone();
    }

    /**
     * PayPurchaseToken is the smallest entity: a self-assigned token_id, the purchaseToken String
     * and the isSubscription Bool, with property ids 1 to 3 and 3 as the last property id.
     */
    private static void buildEntityPayPurchaseToken(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("PayPurchaseToken");
        entityBuilder.id(8, 6876677231779312122L).lastPropertyId(3, 5185433527968169097L);
        entityBuilder.flags(1);

        entityBuilder.property("token_id", 6).id(1, 5693799350999950340L)
                .flags(129);

        entityBuilder.property("purchaseToken", 9).id(2, 3480201722819976441L);

        entityBuilder.property("isSubscription", 1).id(3, 5185433527968169097L);

        entityBuilder.entityDone();
    }
}
