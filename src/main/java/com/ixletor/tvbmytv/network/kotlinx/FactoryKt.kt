/*
 * Extension functions turn a kotlinx string or binary format into a Retrofit converter factory by
 * wrapping the format in a Serializer for Factory.
 */
@file:JvmName("FactoryKt")

package com.ixletor.tvbmytv.network.kotlinx

import kotlinx.serialization.BinaryFormat
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.StringFormat

import okhttp3.MediaType

import retrofit2.Converter

/**
 * WebServiceHelper uses this overload, since Json is a StringFormat.
 */
@ExperimentalSerializationApi
public fun StringFormat.create(contentType: MediaType): Converter.Factory =
    Factory(contentType, Serializer.FromString(this))

/**
 * Returns a [converter factory][Converter.Factory] for this [BinaryFormat].
 */
@ExperimentalSerializationApi
public fun BinaryFormat.create(contentType: MediaType): Converter.Factory =
    Factory(contentType, Serializer.FromBytes(this))
