#version 150
// Specular: per-vertex diffuse light and Blinn highlight toward uni_camPos, uv passed on.
in vec3 in_Position;
in vec2 in_UV;
in vec3 in_Normal;
uniform mat4 uni_VP, uni_M;
uniform vec3 uni_objectColor, uni_ambient, uni_lightColor, uni_lightDirection, uni_camPos;
out vec3 v_Light, v_Spec;
out vec2 v_UV;
void main() {
    vec4 p = uni_M * vec4(in_Position, 1.0);
    vec3 N = normalize(mat3(uni_M) * in_Normal);
    vec3 H = normalize(uni_lightDirection + normalize(uni_camPos - p.xyz));
    v_Light = uni_objectColor * (uni_ambient + uni_lightColor * max(dot(N, uni_lightDirection), 0.0));
    v_Spec = uni_lightColor * pow(max(dot(N, H), 0.0), 32.0);
    v_UV = in_UV;
    gl_Position = uni_VP * p;
}
