# Starts Lotto in the Eclipse platform, with the configuration beside this script.
exec java -jar ${org.eclipse.platform:org.eclipse.osgi:jar} -configuration ${project.build.directory}/configuration "$@"
