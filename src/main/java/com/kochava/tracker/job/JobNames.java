/*
 * Holds the string names that identify jobs, job groups, launch dependencies and an order id. Job
 * classes pass these strings to the host-job base as group names and as launch dependency names,
 * as BackFillPayloadsJob does. Jobs, groups and dependencies are matched by string value, so the
 * same text must be used wherever a name is declared and wherever it is waited on.
 */
package com.kochava.tracker.job;

import java.util.Arrays;
import java.util.List;

/**
 * Names of the tracker's jobs, job groups and dependencies.
 */
public final class JobNames {

    /**
     * Arrays.asList gives a fixed-size list over its array, so entries can be replaced with set
     * but add or remove throws UnsupportedOperationException. It holds 19 names as literals rather
     * than references to the constants below, so renaming a constant leaves the list entry
     * unchanged unless it is edited too. It includes "JobInitCompleted", which has no constant of
     * its own, and leaves out the group, public-API, dependency and order names declared further
     * down.
     */
    public static List<String> allJobNames = Arrays.asList(
            "JobInit",
            "JobInitCompleted",

            "JobBackFillPayloads",

            "JobGoogleReferrer",
            "JobGoogleAdvertisingId",
            "JobGoogleAppSetId",

            "JobAmazonAdvertisingId",

            "JobHuaweiReferrer",
            "JobHuaweiAdvertisingId",

            "JobSamsungReferrer",

            "JobInstall",
            "JobUpdateInstall",
            "JobUpdatePush",

            "JobPayloadQueueClicks",
            "JobPayloadQueueUpdates",
            "JobPayloadQueueTokens",
            "JobPayloadQueueIdentityLinks",
            "JobPayloadQueueSessions",
            "JobPayloadQueueEvents"
    );

    /**
     * These 18 job constants are in alphabetical order, and each equals one entry of allJobNames;
     * the list's extra entry is "JobInitCompleted".
     */
    public static String jobAmazonAdvertisingId = "JobAmazonAdvertisingId";
    public static String jobBackFillPayloads = "JobBackFillPayloads";
    public static String jobGoogleAdvertisingId = "JobGoogleAdvertisingId";
    public static String jobGoogleAppSetId = "JobGoogleAppSetId";
    public static String jobGoogleReferrer = "JobGoogleReferrer";
    public static String jobHuaweiAdvertisingId = "JobHuaweiAdvertisingId";
    public static String jobHuaweiReferrer = "JobHuaweiReferrer";
    public static String jobInit = "JobInit";
    public static String jobInstall = "JobInstall";
    public static String jobPayloadQueueClicks = "JobPayloadQueueClicks";
    public static String jobPayloadQueueEvents = "JobPayloadQueueEvents";
    public static String jobPayloadQueueIdentityLinks = "JobPayloadQueueIdentityLinks";
    public static String jobPayloadQueueSessions = "JobPayloadQueueSessions";
    public static String jobPayloadQueueTokens = "JobPayloadQueueTokens";
    public static String jobPayloadQueueUpdates = "JobPayloadQueueUpdates";
    public static String jobSamsungReferrer = "JobSamsungReferrer";
    public static String jobUpdateInstall = "JobUpdateInstall";
    public static String jobUpdatePush = "JobUpdatePush";

    /**
     * These five are group names; BackFillPayloadsJob uses jobGroupPayloadQueueBase as its group,
     * while its own job name appears only in its dependency list.
     */
    public static String jobGroupAsyncDatapointsGathered = "JobGroupAsyncDatapointsGathered";
    public static String jobGroupPayloadQueueBase = "JobGroupPayloadQueueBase";
    public static String jobGroupPublicApiPriority = "JobGroupPublicApiPriority";
    public static String jobGroupPublicApiSetters = "JobGroupPublicApiSetters";
    public static String jobGroupSleep = "JobGroupSleep";

    /**
     * These 15 job names are not in allJobNames, so code that walks that list will not see them.
     */
    public static String jobBuildEvent = "JobBuildEvent";
    public static String jobStartup = "JobStartup";
    public static String jobExecuteAdvancedInstruction = "JobExecuteAdvancedInstruction";
    public static String jobProcessDeferredDeeplink = "JobProcessDeferredDeeplink";
    public static String jobProcessPushOpen = "JobProcessPushOpen";
    public static String jobProcessStandardDeeplink = "JobProcessStandardDeeplink";
    public static String jobRegisterCustomIdentifier = "JobRegisterCustomIdentifier";
    public static String jobRegisterCustomValue = "JobRegisterCustomValue";
    public static String jobRegisterDeeplinksAugmentation = "JobRegisterDeeplinksAugmentation";
    public static String jobRegisterIdentityLink = "JobRegisterIdentityLink";
    public static String jobRetrieveInstallAttribution = "JobRetrieveInstallAttribution";
    public static String jobSetAppLimitAdTracking = "JobSetAppLimitAdTracking";
    public static String jobSetConsentState = "JobSetConsentState";
    public static String jobSetPushState = "JobSetPushState";
    public static String jobUpdatePrivacyProfile = "JobUpdatePrivacyProfile";

    /**
     * These names go into launch dependency lists next to job names. BackFillPayloadsJob's list,
     * for example, holds dependencyInstallTrackingWait, jobInstall and jobBackFillPayloads, so
     * dependency and job strings share one namespace there.
     */
    public static String dependencyAttributionWait = "DependencyAttributionWait";
    public static String dependencyClickTrackingWait = "DependencyClickTrackingWait";
    public static String dependencyHostSleep = "DependencyHostSleep";
    public static String dependencyIdentityLinkTrackingWait = "DependencyIdentityLinkTrackingWait";
    public static String dependencyInstallTrackingWait = "DependencyInstallTrackingWait";
    public static String dependencyInstantAppDeeplinkProcessed = "DependencyInstantAppDeeplinkProcessed";
    public static String dependencyPostInstallReady = "DependencyPostInstallReady";
    public static String dependencyPrivacyProfileSleep = "DependencyPrivacyProfileSleep";
    public static String dependencyRateLimit = "DependencyRateLimit";

    /**
     * The one order id name, kept apart from the job, group and dependency names.
     */
    public static String orderIdEvents = "OrderIdEvents";

}
