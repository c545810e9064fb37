/*
 * Room database at schema version 7 with eight entities, DAO accessors and one hand-written
 * migration for each version step from 1 to 7. The companion exposes each migration as a static
 * field for the database builder. Room runs them in sequence: a version-3 file upgrades through
 * 3→4, 4→5, 5→6 and 6→7. Each migration's SQL must match the entity definitions of the next
 * version, or Room's schema check fails when the database opens.
 */
package com.obrino

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import app.dorrefen.DorreFenDao
import entity.AiFriendChatEntity
import app.chat.db.NewChatDao
import app.profile.data.ProfileDao
import app.translation.TranslationDao
import app.chat.entity.ChatEntity
import app.chat.entity.ChatRoomEntity
import app.chat.store.ChatMessageDao
import app.data.fairychat.FairyChatEntity
import app.data.translation.TranslationEntity
import app.chat.db.RoomDao
import profile.database.ProfileAnswerEntity
import profile.database.ProfileChatEntity
import profile.database.ProfileEntity

@Database(
    entities =
        arrayOf(
            AiFriendChatEntity::class,
            ChatRoomEntity::class,
            ChatEntity::class,
            TranslationEntity::class,
            FairyChatEntity::class,
            ProfileEntity::class,
            ProfileAnswerEntity::class,
            ProfileChatEntity::class
        ), version = 7
)
/**
 * Room generates the implementation, and each abstract method returns that generated DAO.
 */
abstract class ObriNoDatabase : RoomDatabase() {
    abstract fun chatMessageDao(): ChatMessageDao

    abstract fun roomDao(): RoomDao

    abstract fun translationDao(): TranslationDao

    abstract fun chatDao(): NewChatDao

    abstract fun dorreFenDao(): DorreFenDao

    abstract fun profileDorreFenDao(): ProfileDao

    /**
     * Returns the same DAO type as chatDao.
     */
    abstract fun chatDao2(): NewChatDao

    /**
     * Adds the `room` and `new_chat` tables. IF NOT EXISTS keeps a rerun from failing when a table
     * is already there.
     */
    class Migration1To2 : Migration(1, 2) {

        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `room` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`roomId` TEXT NOT NULL, `topicId` TEXT NOT NULL, " +
                        "`name` TEXT NOT NULL, `createdAt` INTEGER NOT NULL, " +
                        "`updatedAt` INTEGER NOT NULL)")
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `new_chat` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`chatId` TEXT NOT NULL, `roomId` TEXT NOT NULL, " +
                        "`message` TEXT NOT NULL, " +
                        "`isUser` INTEGER NOT NULL, " +
                        "`createdAt` INTEGER NOT NULL)")
        }
    }

    /**
     * Adds the `translation` table. `targetMessage` is the only column here without NOT NULL, so
     * its entity field must be nullable.
     */
    class Migration2To3 : Migration(2, 3) {

        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `translation` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`chatId` TEXT NOT NULL, `sourceLanguageCode` TEXT NOT NULL, " +
                        "`targetLanguageCode` TEXT NOT NULL, " +
                        "`sourceMessage` TEXT NOT NULL, " +
                        "`targetMessage` TEXT, " +
                        "`createdAt` INTEGER NOT NULL)")
        }
    }

    /**
     * Adds `ai_friend_chat` with the same columns as `new_chat` from the first migration.
     */
    class Migration3To4 : Migration(3, 4) {

        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `ai_friend_chat` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`chatId` TEXT NOT NULL, `roomId` TEXT NOT NULL, " +
                        "`message` TEXT NOT NULL, " +
                        "`isUser` INTEGER NOT NULL, " +
                        "`createdAt` INTEGER NOT NULL)")
        }
    }

    /**
     * Adds `ai_fairy`, again with the `new_chat` column layout.
     */
    class Migration4To5 : Migration(4, 5) {

        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `ai_fairy` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`chatId` TEXT NOT NULL, `roomId` TEXT NOT NULL, " +
                        "`message` TEXT NOT NULL, " +
                        "`isUser` INTEGER NOT NULL, " +
                        "`createdAt` INTEGER NOT NULL)")
        }
    }

    /**
     * Adds three profile tables. None references another, so the statement order does not matter.
     */
    class Migration5To6 : Migration(5, 6) {

        override fun migrate(database: SupportSQLiteDatabase) {
            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `profile_answer` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`taskId` TEXT NOT NULL, " +
                        "`profileId` TEXT NOT NULL, " +
                        "`questionId` TEXT NOT NULL, " +
                        "`content` TEXT NOT NULL)")

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `profile` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`profileId` TEXT NOT NULL, " +
                        "`taskId` TEXT NOT NULL, " +
                        "`content` TEXT NOT NULL, " +
                        "`language` TEXT NOT NULL, " +
                        "`languageCode` TEXT NOT NULL)")

            database.execSQL(
                "CREATE TABLE IF NOT EXISTS `profile_chat` " +
                        "(`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, " +
                        "`profileId` TEXT NOT NULL, " +
                        "`roomId` TEXT NOT NULL, " +
                        "`taskId` TEXT NOT NULL)")
        }
    }

    /**
     * Needs all three tables created by the earlier migrations. If one of them is missing, its
     * ALTER fails and the upgrade stops.
     */
    class Migration6To7 : Migration(6, 7) {

        override fun migrate(database: SupportSQLiteDatabase) {
            // SQLite accepts a NOT NULL column added to a table that has rows only when the column
            // has a DEFAULT. Existing rows receive that default.
            database.execSQL(
                "ALTER TABLE `ai_friend_chat` " +
                        "ADD COLUMN `remoteMessageId` TEXT NOT NULL DEFAULT ''")
            database.execSQL(
                "ALTER TABLE `new_chat` " + "ADD COLUMN `remoteMessageId` TEXT NOT NULL DEFAULT ''")
            database.execSQL(
                "ALTER TABLE `ai_fairy` " + "ADD COLUMN `remoteMessageId` TEXT NOT NULL DEFAULT ''")
        }
    }

    companion object {

        @JvmField
        val MIGRATION_1_2 = Migration1To2()

        @JvmField
        val MIGRATION_2_3 = Migration2To3()

        @JvmField
        val MIGRATION_3_4 = Migration3To4()

        @JvmField
        val MIGRATION_4_5 = Migration4To5()

        @JvmField
        val MIGRATION_5_6 = Migration5To6()

        @JvmField
        val MIGRATION_6_7 = Migration6To7()
    }
}
